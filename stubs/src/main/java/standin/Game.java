// Stand-in game: starts the single-player game with the mods on the class path and runs its ticks.
package standin;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class Game {
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft minecraft;

    private Game(MinecraftServer server, ServerPlayer player, Minecraft minecraft) {
        this.server = server;
        this.player = player;
        this.minecraft = minecraft;
    }

    /** Loads the mods (config files under gameDir/config), then starts the server, the client and the player. */
    public static Game start(Path gameDir) throws Exception {
        ModLoader.load(Dist.CLIENT, gameDir.resolve("config"));
        MinecraftServer server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Player");
        player.setPos(0.5, 65, 0.5);
        server.overworld().addFreshEntity(player);
        server.getPlayerList().getPlayers().add(player);
        Minecraft minecraft = new Minecraft();
        minecraft.setLevel(server.getLevel(Level.OVERWORLD));
        return new Game(server, player, minecraft);
    }

    /** One game tick: the server's, then the client's. */
    public void tick() {
        server.tickServer();
        minecraft.tick(player);
    }
}
