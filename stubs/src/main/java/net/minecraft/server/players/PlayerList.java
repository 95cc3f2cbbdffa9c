// Stand-in for Minecraft.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import standin.Output;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /** A dead player comes back where they died, with full health and nothing burning. */
    public void respawnDead() {
        // The game's respawn builds a new player entity; this revives the existing one in place.
        for (ServerPlayer player : players) {
            if (player.isDeadOrDying()) {
                player.setHealth(player.getMaxHealth());
                player.setRemainingFireTicks(0);
                Output.line("[respawn] " + player.getScoreboardName());
            }
        }
    }
}
