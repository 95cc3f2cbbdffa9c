package io.github.pellatro.tfcdynamite.command;

import com.mojang.brigadier.CommandDispatcher;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.common.event.LearningModeManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Registers the {@code /tfcd} command tree.
 *
 * <p>Currently provides:
 * <ul>
 *   <li>{@code /tfcd confirm} — proceed with a pending learning mode sequence</li>
 *   <li>{@code /tfcd cancel}  — abort a pending learning mode sequence</li>
 * </ul>
 */
public final class TFCDynamiteCommands {

    private TFCDynamiteCommands() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Both subcommands hang off the single /tfcd root literal. /tfcd alone has no executor.
        dispatcher.register(
                Commands.literal("tfcd")

                        // /tfcd confirm — proceeds with the pending learning mode sequence
                        .then(Commands.literal("confirm")
                                .requires(source -> source.isPlayer())
                                .executes(ctx -> {
                                    Player player = ctx.getSource().getPlayerOrException();
                                    boolean fired = LearningModeManager.confirm(player);
                                    // Returns 1 on success. Returns 0 when the manager reports
                                    // nothing was fired for this player.
                                    return fired ? 1 : 0;
                                }))

                        // /tfcd cancel — cancels a pending learning mode sequence
                        .then(Commands.literal("cancel")
                                .requires(source -> source.isPlayer())
                                .executes(ctx -> {
                                    Player player = ctx.getSource().getPlayerOrException();
                                    boolean cancelled = LearningModeManager.cancel(player);
                                    // Returns 0 when there was nothing to cancel.
                                    return cancelled ? 1 : 0;
                                }))
        );

        TFCDynamite.LOGGER.debug("TFCDynamiteCommands: registered /tfcd confirm|cancel");
    }
}
