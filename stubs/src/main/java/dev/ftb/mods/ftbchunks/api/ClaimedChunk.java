// Stand-in for FTB Chunks.
package dev.ftb.mods.ftbchunks.api;

/** One claimed chunk and the team that owns it. */
public final class ClaimedChunk {
    private final ChunkTeamData teamData;

    public ClaimedChunk(ChunkTeamData teamData) {
        this.teamData = teamData;
    }

    public ChunkTeamData getTeamData() {
        return teamData;
    }
}
