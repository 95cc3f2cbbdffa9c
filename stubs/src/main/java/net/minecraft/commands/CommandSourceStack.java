// Stand-in for Minecraft.
package net.minecraft.commands;

import javax.annotation.Nullable;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.server.level.ServerPlayer;

/** Who runs a command: a player, or the server console. */
public class CommandSourceStack {
    /**
     * A literal message here; the game builds it from a translation key.
     */
    private static final SimpleCommandExceptionType NOT_PLAYER =
        new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    @Nullable private final ServerPlayer player;

    public CommandSourceStack(@Nullable ServerPlayer player) {
        this.player = player;
    }

    public boolean isPlayer() {
        return player != null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw NOT_PLAYER.create();
        return player;
    }
}
