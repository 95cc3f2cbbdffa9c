package io.github.pellatro.tfcdynamite.common.event;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Manages pending detonation prompts in learning mode.
 * When learning mode is enabled, danger handlers call
 * {@link #tryIntercept(Player, float, String)} here instead of executing
 * immediately.  Players respond via /tfcd confirm or /tfcd cancel.
 * If neither is sent within the configured timeout the prompt expires and is cancelled.
 */
public final class LearningModeManager {

    /**
     * Static utility class; it is never instantiated.
     */
    private LearningModeManager() {}

    // -----------------------------------------------------------------------
    // Pending record
    // -----------------------------------------------------------------------

    private record PendingDetonation(
            UUID playerUUID,
            float power,
            String cause,
            long deadlineTick
    ) {}

    /** Active pending detonations, keyed by player UUID. */
    private static final ConcurrentHashMap<UUID, PendingDetonation> PENDING =
            new ConcurrentHashMap<>();

    // -----------------------------------------------------------------------
    // Public API
    // -----------------------------------------------------------------------

    /**
     * If learning mode is enabled, sends the player a confirm/cancel prompt and
     * records a pending detonation. If the player already has a pending
     * detonation, its power is replaced with the new one.
     *
     * @return {@code true} if the detonation was intercepted (prompt sent / merged);
     *         {@code false} if learning mode is off and caller should detonate normally.
     */
    public static boolean tryIntercept(Player player, float power, String cause) {
        if (!TFCDynamiteConfig.SERVER.danger.learningModeEnabled.get()) return false;

        MinecraftServer server = player.level().getServer();
        // With no server, the detonation is not intercepted and the caller detonates immediately.
        if (server == null) return false;

        // Deadlines use server tick counts, the same units that tickTimeouts compares against.
        long nowTick = server.getTickCount();
        PendingDetonation existing = PENDING.get(player.getUUID());

        // An entry past its deadline that has not yet been removed is not merged; it is replaced
        // by a fresh prompt below. A merge replaces the power rather than adding to it, so the
        // latest call wins even if it is smaller.
        if (existing != null && nowTick < existing.deadlineTick()) {
            // Merge: take the latest power
            PENDING.put(player.getUUID(), new PendingDetonation(
                    player.getUUID(),
                    power,
                    existing.cause(),   // keep original cause label
                    existing.deadlineTick()   // same deadline (one prompt window covers both)
            ));
            return true;  // intercepted; do not send a second prompt
        }

        int timeoutSeconds = TFCDynamiteConfig.SERVER.danger.learningModeTimeoutSeconds.get();
        // Seconds become ticks at 20 per second. For example, 30 seconds gives 600 ticks.
        long deadlineTick = nowTick + (timeoutSeconds * 20L);

        // Stored before the prompt is sent, so a click on the prompt always finds the entry.
        PENDING.put(player.getUUID(), new PendingDetonation(
                player.getUUID(), power, cause, deadlineTick));

        sendPrompt(player, cause, timeoutSeconds);
        TFCDynamite.LOGGER.info(
                "LearningModeManager: intercepted detonation for {} | cause={} power={} timeout={}s",
                player.getName().getString(), cause, power, timeoutSeconds);
        return true;
    }

    /**
     * Confirms the pending detonation for a player, if any.
     *
     * @return {@code true} if a pending detonation was found and executed.
     */
    public static boolean confirm(Player player) {
        // Removing before acting means repeated confirms detonate at most once. The deadline is
        // not checked here; an entry stays valid until tickTimeouts removes it.
        PendingDetonation pending = PENDING.remove(player.getUUID());
        if (pending == null) {
            player.sendSystemMessage(
                    Component.literal("No pending detonation.").withStyle(ChatFormatting.GRAY));
            return false;
        }
        TFCDynamite.LOGGER.info(
                "LearningModeManager: player {} confirmed detonation | cause={} power={}",
                player.getName().getString(), pending.cause(), pending.power());
        player.sendSystemMessage(
                Component.literal("Confirmed. Detonating.").withStyle(ChatFormatting.RED));
        // Uses the power stored at interception or at the latest merge, not the player's current
        // inventory.
        DangerEventHandler.executeDetonation(player, pending.power());
        return true;
    }

    /**
     * Cancels the pending detonation for a player, if any.
     *
     * @return {@code true} if a pending detonation was found and cancelled.
     */
    public static boolean cancel(Player player) {
        PendingDetonation pending = PENDING.remove(player.getUUID());
        if (pending == null) {
            player.sendSystemMessage(
                    Component.literal("No pending detonation.").withStyle(ChatFormatting.GRAY));
            return false;
        }
        TFCDynamite.LOGGER.info(
                "LearningModeManager: player {} cancelled detonation | cause={}",
                player.getName().getString(), pending.cause());
        player.sendSystemMessage(
                Component.literal("Detonation cancelled.").withStyle(ChatFormatting.GREEN));
        return true;
    }

    /**
     * Expires all pending detonations that have passed their deadline.
     * Called once per server tick — O(n) over small pending map.
     */
    public static void tickTimeouts(MinecraftServer server) {
        if (PENDING.isEmpty()) return;

        long now = server.getTickCount();
        // removeIf on the concurrent map's entry set removes entries safely while iterating.
        PENDING.entrySet().removeIf(entry -> {
            PendingDetonation pending = entry.getValue();
            // The deadline tick itself counts as expired, matching the strict comparison used when
            // merging.
            if (now < pending.deadlineTick()) return false;

            ServerPlayer player = server.getPlayerList().getPlayer(pending.playerUUID());
            TFCDynamite.LOGGER.info(
                    "LearningModeManager: prompt timed out for {} | cause={}",
                    pending.playerUUID(), pending.cause());
            // An offline player gets no message, but the entry is still removed.
            if (player != null) {
                player.sendSystemMessage(
                        Component.literal("Detonation prompt timed out - cancelled.")
                                .withStyle(ChatFormatting.GRAY));
            }
            return true;
        });
    }

    // -----------------------------------------------------------------------
    // Server tick hook
    // -----------------------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        tickTimeouts(event.getServer());
    }

    // -----------------------------------------------------------------------
    // Utility
    // -----------------------------------------------------------------------

    /** Clears pending state for a player (e.g. on disconnect). */
    public static void clearFor(UUID playerUUID) {
        PENDING.remove(playerUUID);
    }

    // -----------------------------------------------------------------------
    // Chat prompt helper
    // -----------------------------------------------------------------------

    private static void sendPrompt(Player player, String cause, int timeoutSeconds) {
        // Header and buttons go as two messages. The buttons run the confirm and cancel commands
        // as the clicking player.
        MutableComponent header = Component.literal("[TFC Dynamite] ")
                .withStyle(ChatFormatting.GOLD)
                .append(Component.literal(formatCause(cause)).withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" will detonate your explosives!")
                        .withStyle(ChatFormatting.WHITE));

        MutableComponent yes = Component.literal("[Yes]")
                .withStyle(s -> s.withColor(ChatFormatting.GREEN).withBold(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tfcd confirm")));

        MutableComponent no = Component.literal("[No]")
                .withStyle(s -> s.withColor(ChatFormatting.RED).withBold(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tfcd cancel")));

        MutableComponent timeout = Component.literal("  (auto-cancels in " + timeoutSeconds + "s)")
                .withStyle(ChatFormatting.DARK_GRAY);

        MutableComponent buttons = Component.literal("")
                .append(yes)
                .append(Component.literal(" "))
                .append(no)
                .append(timeout);

        player.sendSystemMessage(header);
        player.sendSystemMessage(buttons);
    }

    /** Formats a trigger cause key into something readable for the chat prompt. */
    private static String formatCause(String cause) {
        // For example, "damage:lava" becomes "taking lava damage".
        if (cause.startsWith("damage:")) {
            String type = cause.substring("damage:".length());
            return "taking " + type + " damage";
        }
        return switch (cause) {
            case "sprint" -> "sprinting";
            case "fire" -> "fire exposure";
            case "riding" -> "riding a mount";
            case "fall" -> "falling";
            case "blast_radius" -> "a nearby explosion";
            // Unknown keys are shown as-is, e.g. "drinking_nitroglycerin".
            default -> cause;
        };
    }
}
