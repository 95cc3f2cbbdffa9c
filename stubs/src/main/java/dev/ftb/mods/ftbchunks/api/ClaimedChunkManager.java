// Stand-in for FTB Chunks.
package dev.ftb.mods.ftbchunks.api;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

/** Every claimed chunk, by dimension and chunk position. */
public final class ClaimedChunkManager {
    private final Map<ChunkDimPos, ClaimedChunk> claims = new HashMap<>();

    @Nullable
    public ClaimedChunk getChunk(ChunkDimPos pos) {
        return claims.get(pos);
    }

    /** Claims the chunk for the team, taking it from any team that held it. */
    public void claim(ChunkDimPos pos, ChunkTeamData team) {
        claims.put(pos, new ClaimedChunk(team));
    }
}
