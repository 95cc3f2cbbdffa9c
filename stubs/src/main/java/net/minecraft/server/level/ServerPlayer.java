// Stand-in for Minecraft.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    /**
     * Takes a plain name, where the game's constructor takes a GameProfile.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.advancements = new PlayerAdvancements(server.getAdvancements());
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }
}
