package io.github.pellatro.tfcdynamite.common.event;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;
import io.github.pellatro.tfcdynamite.fluid.ModFluids;
import io.github.pellatro.tfcdynamite.item.ModDataComponents;
import io.github.pellatro.tfcdynamite.item.ModItems;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Handles tick-based expiry for explosives: stamping crafted items with a
 * calendar tick timestamp and converting them to their "crude" (unstable)
 * equivalents when stored too long.
 */
public class ExpiryEventHandler {

    /**
     * Overworld ticks between nitroglycerin scans. For example, 80 ticks is 4 seconds at 20 ticks
     * per second.
     */
    private static final int NITRO_REVERSION_INTERVAL = 80;
    
    /**
     * Advanced only on overworld ticks, so it counts server ticks rather than ticks per dimension.
     */
    private static int nitroReversionTick = 0;
    /**
     * Minimum game-tick gap between inventory scans for one player. For example, 20 ticks is one
     * scan per second.
     */
    private static final int EXPIRY_CHECK_INTERVAL = 20;
    /**
     * Last game time each player was scanned. It is cleared on logout and on level unload.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST_EXPIRY_CHECK = new ConcurrentHashMap<>();
    /** Cached stick expiry length in calendar ticks, refreshed on each overworld tick */
    private static volatile long cachedTicksInYear = 0L;

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Stamps come from the server calendar only.
        if (event.getEntity().level().isClientSide()) return;

        ItemStack result = event.getCrafting();
        if (result.isEmpty()) return;

        // An existing CRAFTED_AT is never overwritten.
        if (isExpirable(result) && !result.has(ModDataComponents.CRAFTED_AT.get())) {
            stampItem(result, Calendars.SERVER.getTicks());

            TFCDynamite.LOGGER.debug("ExpiryEventHandler: stamped {} at tick {}",
                    result.getItem().getDescriptionId(),
                    Calendars.SERVER.getTicks());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        long gameTick = player.level().getGameTime();

        // Only check every N game ticks per player
        Long lastCheck = LAST_EXPIRY_CHECK.get(player.getUUID());
        // A player with no entry, such as one who just joined or after a level unload, is scanned
        // immediately.
        if (lastCheck != null && (gameTick - lastCheck) < EXPIRY_CHECK_INTERVAL) {
            return; // Player still on cooldown
        }
        // Recorded before scanning, so the cooldown holds even if the scan converts nothing.
        LAST_EXPIRY_CHECK.put(player.getUUID(), gameTick);
        long currentTicks = Calendars.SERVER.getTicks();

        // Use cached year ticks when available, otherwise compute from config
        long ticksInYear = cachedTicksInYear > 0
                ? cachedTicksInYear
                : (long) TFCDynamiteConfig.SERVER.expiry.stickExpiryYears.get() * 12L * Calendars.SERVER.getCalendarTicksInMonth();

        Inventory inv = player.getInventory();
        // Only the main inventory and offhand are scanned; armor slots are not.
        scanForExpiry(player, inv.items, "slot", currentTicks, ticksInYear);
        scanForExpiry(player, inv.offhand, "offhand slot", currentTicks, ticksInYear);
    }

    private static void scanForExpiry(Player player, NonNullList<ItemStack> slots,
                                       String slotLabel, long currentTicks, long ticksInYear) {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i);
            if (stack.isEmpty() || !isExpirable(stack)) continue;

            // An unstamped stack is stamped now, so its age starts at 0 and a full period must
            // pass before it expires.
            long craftedAt = getOrStampCraftedAt(stack, currentTicks);
            long age = ageInCalendarTicks(craftedAt, currentTicks);

            // An age exactly equal to the limit already counts as expired.
            if (age >= ticksInYear) {
                TFCDynamite.LOGGER.info(
                        "ExpiryEventHandler: {} expired in {} {} for player {} | age={} ticksInYear={}",
                        stack.getItem().getDescriptionId(), slotLabel, i,
                        player.getName().getString(), age, ticksInYear);
                // The crude stack is built fresh, so CRAFTED_AT is not carried over. Crude items
                // are not expirable, so they are not checked again.
                ItemStack crudeVersion = convertToCrude(stack);
                // Every item that passes isExpirable has a crude mapping, so an empty result
                // leaves the slot unchanged only if the two lists diverge.
                if (!crudeVersion.isEmpty()) {
                    slots.set(i, crudeVersion);
                    // Sends the replaced slot to the client.
                    player.inventoryMenu.broadcastChanges();
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // Restricted to the overworld so the cache and the reversion counter advance once per
        // server tick, not once per dimension.
        if (serverLevel.dimension() != Level.OVERWORLD) return;

        long ticksInMonth = Calendars.SERVER.getCalendarTicksInMonth();
        // Refreshed every overworld tick, so a config change takes effect on the next tick.
        cachedTicksInYear = (long) TFCDynamiteConfig.SERVER.expiry.stickExpiryYears.get() * 12L * ticksInMonth;
        nitroReversionTick++;
        if (nitroReversionTick < NITRO_REVERSION_INTERVAL) return;
        nitroReversionTick = 0;

        long currentTicks = Calendars.SERVER.getTicks();
        // Months times calendar ticks per month. For example, 3 months is 3 × ticksInMonth.
        long nitroReversionTicks = (long) TFCDynamiteConfig.SERVER.expiry.nitroglycerinReversionMonths.get() * ticksInMonth;

        // Walk all online players' inventories for stored nitroglycerin buckets
        for (ServerPlayer player : serverLevel.getServer().getPlayerList().getPlayers()) {
            Inventory inv = player.getInventory();
            revertNitroglycerin(player, inv.items, "slot", currentTicks, nitroReversionTicks);
            revertNitroglycerin(player, inv.offhand, "offhand slot", currentTicks, nitroReversionTicks);
        }
    }

    /** Revert any nitroglycerin bucket in the given slots to an equal-count unstable
     *  nitroglycerin bucket once its age reaches {@code nitroReversionTicks} calendar ticks. */
    private static void revertNitroglycerin(Player player, NonNullList<ItemStack> slots,
                                             String slotLabel, long currentTicks, long nitroReversionTicks) {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i);
            // Unstable buckets do not match, so a reverted bucket is never processed again.
            if (stack.isEmpty() || !stack.is(ModFluids.NITROGLYCERIN_BUCKET.get())) continue;

            // A bucket is not expirable, so a lazy stamp here keeps the exact tick without month
            // rounding.
            long craftedAt = getOrStampCraftedAt(stack, currentTicks);
            long age = ageInCalendarTicks(craftedAt, currentTicks);

            if (age >= nitroReversionTicks) {
                TFCDynamite.LOGGER.info(
                        "ExpiryEventHandler: nitroglycerin reverted to unstable in {} {} for player {} | age={} nitroReversionTicks={}",
                        slotLabel, i, player.getName().getString(), age, nitroReversionTicks);
                // A new stack keeps only the count and the copied craft time; any other components
                // on the original are dropped.
                ItemStack unstable = new ItemStack(ModFluids.UNSTABLE_NITROGLYCERIN_BUCKET.get(), stack.getCount());
                // carry over the original craft time
                unstable.set(ModDataComponents.CRAFTED_AT.get(), craftedAt);
                slots.set(i, unstable);
                player.inventoryMenu.broadcastChanges();
            }
        }
    }
    
    /**
     * Handle level unload to refresh expiry calculations on world load.
     */
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // An unload of any server dimension resets the shared cache and all per-player cooldowns.
        if (event.getLevel().isClientSide()) return;
        // Clear cached values to force recalculation on next level tick
        cachedTicksInYear = 0L;
        LAST_EXPIRY_CHECK.clear();
        TFCDynamite.LOGGER.debug("ExpiryEventHandler: cachedTicksInYear reset on level unload");
    }
    
    // -----------------------------------------------------------------------
    // Clean up player tracking on logout
    // -----------------------------------------------------------------------
    
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removes the entry so the map does not keep players who have left.
        LAST_EXPIRY_CHECK.remove(event.getEntity().getUUID());
    }

    // -----------------------------------------------------------------------
    // Static helpers
    // -----------------------------------------------------------------------

    public static boolean isExpirable(ItemStack stack) {
        // This list must match the item sets in convertToCrude. The nitroglycerin bucket is
        // deliberately not listed.
        return stack.is(ModItems.HALF_STABLE_DYNAMITE_STICK.get())
                || stack.is(ModItems.STABLE_DYNAMITE_STICK.get())
                || stack.is(ModItems.REINFORCED_DYNAMITE_STICK.get())
                || stack.is(ModItems.STABLE_QUARRY_DYNAMITE_STICK.get())
                || stack.is(ModItems.REINFORCED_QUARRY_DYNAMITE_STICK.get())
                || stack.is(ModItems.STABLE_COMPOUND.get())
                || stack.is(ModItems.REINFORCED_COMPOUND.get());
    }

    /**
     * Returns the "crude" (unstable) equivalent of a stable explosive,
     * carrying over the same stack count. Returns empty if no conversion applies.
     */
    public static ItemStack convertToCrude(ItemStack stack) {
        // Returns a new stack, so no components from the input, including CRAFTED_AT, are copied.
        int count = stack.getCount();
        if (stack.is(ModItems.HALF_STABLE_DYNAMITE_STICK.get())
                || stack.is(ModItems.STABLE_DYNAMITE_STICK.get())
                || stack.is(ModItems.REINFORCED_DYNAMITE_STICK.get())
                || stack.is(ModItems.STABLE_QUARRY_DYNAMITE_STICK.get())
                || stack.is(ModItems.REINFORCED_QUARRY_DYNAMITE_STICK.get())) {
            return new ItemStack(ModItems.CRUDE_DYNAMITE_STICK.get(), count);
        }
        if (stack.is(ModItems.STABLE_COMPOUND.get())
                || stack.is(ModItems.REINFORCED_COMPOUND.get())) {
            return new ItemStack(ModItems.CRUDE_COMPOUND.get(), count);
        }
        return ItemStack.EMPTY;
    }

    /**
     * Converts an elapsed tick delta to calendar ticks
     * using {@code getFixedCalendarTicksFromTick}.
     */
    private static long ageInCalendarTicks(long craftedAt, long currentTicks) {
        // Both arguments are getTicks values; each is converted to the calendar tick at that time
        // and the difference of the two is the age.
        return Calendars.SERVER.getFixedCalendarTicksFromTick(currentTicks) - Calendars.SERVER.getFixedCalendarTicksFromTick(craftedAt);
    }

    /**
     * Returns the CRAFTED_AT tick for a stack, lazily stamping it with the current
     * tick if absent (e.g. items that never went through ItemCraftedEvent).
     */
    public static long getOrStampCraftedAt(ItemStack stack, long currentTicks) {
        Long craftedAt = stack.get(ModDataComponents.CRAFTED_AT.get());
        if (craftedAt == null) {
            stampItem(stack, currentTicks);
            // The value is re-read after stamping because an expirable item's stored stamp is
            // rounded and can differ from currentTicks.
            craftedAt = stack.get(ModDataComponents.CRAFTED_AT.get());
            TFCDynamite.LOGGER.debug("ExpiryEventHandler: lazily stamped {} at tick {}",
                    stack.getItem().getDescriptionId(), craftedAt);
        }
        return craftedAt;
    }

    /**
     * Stamps an item with a craft-time tick. For expirable items the tick is
     * rounded down to a whole number of calendar months, measured in player ticks.
     */
    public static void stampItem(ItemStack stack, long tick) {
        long stamp = tick;
        // Rounding applies only to expirable items. Example: with 1000 player ticks per month,
        // tick 2500 is stored as 2000, so the item can seem up to a month older than it is.
        if (isExpirable(stack)) {
            long playerTicksInMonth = playerTicksInMonth();
            // A result of 0 means the conversion is unusable; the exact tick is stored and no
            // division by zero occurs.
            if (playerTicksInMonth > 0) {
                stamp = (tick / playerTicksInMonth) * playerTicksInMonth;
            }
        }
        stack.set(ModDataComponents.CRAFTED_AT.get(), stamp);
    }

    /** Player ticks per calendar month, in the same (fixed) scale as getTicks(). */
    private static long playerTicksInMonth() {
        // A large sample keeps the integer ratio precise. Example: if 1,000,000 ticks give 500,000
        // calendar ticks and a month is 8000 calendar ticks, the result is 1,000,000 × 8000 /
        // 500,000 = 16,000.
        final long sample = 1_000_000L;
        long calendarTicksPerSample = Calendars.SERVER.getFixedCalendarTicksFromTick(sample) - Calendars.SERVER.getFixedCalendarTicksFromTick(0);
        if (calendarTicksPerSample <= 0) return 0;
        // The max keeps the result at least 1 whenever the conversion is positive.
        return Math.max(1, (sample * Calendars.SERVER.getCalendarTicksInMonth()) / calendarTicksPerSample);
    }
}
