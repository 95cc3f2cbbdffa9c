// Stand-in for FTB Chunks.
package dev.ftb.mods.ftbchunks.api;

import java.util.Set;
import java.util.UUID;

/** A team that claims chunks: its members and whether explosions may damage its claims. */
public final class ChunkTeamData {
    private final Set<UUID> members;
    private final boolean explosions;

    public ChunkTeamData(Set<UUID> members, boolean explosions) {
        this.members = members;
        this.explosions = explosions;
    }

    public boolean canExplosionsDamageTerrain() {
        return explosions;
    }

    public boolean isTeamMember(UUID id) {
        return members.contains(id);
    }
}
