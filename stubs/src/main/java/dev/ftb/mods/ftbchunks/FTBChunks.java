// Stand-in for FTB Chunks.
package dev.ftb.mods.ftbchunks;

import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import net.neoforged.fml.common.Mod;

@Mod("ftbchunks")
public final class FTBChunks implements FTBChunksAPI.API {
    private final ClaimedChunkManager manager = new ClaimedChunkManager();

    public FTBChunks() {
        FTBChunksAPI.setInstance(this);
    }

    @Override
    public boolean isManagerLoaded() {
        // Always true here; in FTB Chunks only once a server starts.
        return manager != null;
    }

    @Override
    public ClaimedChunkManager getManager() {
        return manager;
    }
}
