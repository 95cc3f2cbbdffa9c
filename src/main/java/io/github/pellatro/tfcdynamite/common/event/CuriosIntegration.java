package io.github.pellatro.tfcdynamite.common.event;

import io.github.pellatro.tfcdynamite.TFCDynamite;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * Optional dependency integration for Curios API.
 *
 * <p>All Curios API access is soft: when Curios is not installed every
 * method returns immediately without touching any Curios classes. When it
 * IS installed the mod resolves the {@code INVENTORY} capability lazily
 * via {@link Class#forName} and accesses every equipped item stack on the
 * player, including baubles, belts, rings and any other Curios-registered
 * slot type.
 *
 * <p>The public surface is three static methods used by
 * {@link DangerEventHandler}: {@link #wipe(Player)},
 * {@link #getHazardTier(Player)} and {@link #calculatePower(Player)}.
 */
public final class CuriosIntegration {

    private CuriosIntegration() {}

    /**
     * Null means the mod list has not been queried yet; the first answer is cached.
     */
    private static Boolean curiosLoaded = null;
    private static EntityCapability<Object, Void> cachedCap = null;
    private static Method getEquippedCurios = null;
    private static boolean resolutionAttempted = false;

    private static boolean isLoaded() {
        if (curiosLoaded == null)
            curiosLoaded = ModList.get().isLoaded("curios");
        return curiosLoaded;
    }

    /**
     * Resolve the Curios API via reflection on first use. Sets
     * {@code cachedCap} and {@code getEquippedCurios} on success; sets both to
     * {@code null} and returns {@code false} on any {@link ReflectiveOperationException}
     * so callers fall back to vanilla-only behaviour without crashing.
     */
    private static boolean resolve() {
        // Reflection runs at most once per session. After a failure this keeps returning false,
        // with no retry and no further warning.
        if (resolutionAttempted)
            return cachedCap != null && getEquippedCurios != null;
        resolutionAttempted = true;
        try {
            // CuriosCapability.INVENTORY yields the ICuriosItemHandler; we then call .getEquippedCurios().
            Class<?> capClass = Class.forName("top.theillusivec4.curios.api.CuriosCapability");
            cachedCap = (EntityCapability<Object, Void>) capClass.getField("INVENTORY").get(null);

            Class<?> handlerClass = Class.forName("top.theillusivec4.curios.api.type.capability.ICuriosItemHandler");
            getEquippedCurios = handlerClass.getMethod("getEquippedCurios");

            TFCDynamite.LOGGER.debug("CuriosIntegration: resolved Curios INVENTORY capability");
            return true;
        } catch (final ReflectiveOperationException | ClassCastException e) {
            TFCDynamite.LOGGER.warn("CuriosIntegration: could not resolve the Curios API ({}), disabling", e.toString());
            cachedCap = null;
            getEquippedCurios = null;
            return false;
        }
    }

    /**
     * Iterate every non-empty stack across all of the player's Curios slots.
     * Silently no-ops when Curios is not installed or the player has no handler.
     */
    private static boolean forEachCurioStack(Player player, Consumer<ItemStack> action) {
        if (!isLoaded())
            return false;
        if (!resolve())
            return false;
        try {
            IItemHandlerModifiable stacks = getEquippedStacks(player);
            if (stacks == null)
                return false;
            for (int i = 0; i < stacks.getSlots(); i++) {
                final ItemStack stack = stacks.getStackInSlot(i);
                if (!stack.isEmpty())
                    action.accept(stack);
            }
            return true;
        } catch (final ReflectiveOperationException | ClassCastException e) {
            TFCDynamite.LOGGER.warn("CuriosIntegration: error reading Curios slots, disabling. {}", e.toString());
            // Once this flag is false, isLoaded never queries the mod list again. A single failed
            // read therefore turns off every Curios path for the rest of the session.
            curiosLoaded = false;
            return false;
        }
    }

    /** Returns the equipped-curios item handler, or null if there's no handler. */
    private static IItemHandlerModifiable getEquippedStacks(Player player) throws ReflectiveOperationException {
        // The capability takes no context, hence the null argument. A player without a Curios
        // handler gets null here, and callers read that as no slots rather than as an error.
        final Object handler = cachedCap.getCapability(player, null);
        if (handler == null)
            return null;
        // A result that is not an IItemHandlerModifiable raises ClassCastException. Callers treat
        // that like a reflection error and disable the integration.
        return (IItemHandlerModifiable) getEquippedCurios.invoke(handler);
    }

    /**
     * Clear every equipped Curios slot for the player. No-op when Curios is not
     * present. Called from the death-explosion wipe option.
     */
    public static void wipe(Player player) {
        if (!isLoaded()) return;
        if (!resolve()) return;
        try {
            IItemHandlerModifiable stacks = getEquippedStacks(player);
            if (stacks == null) return;
            for (int i = 0; i < stacks.getSlots(); i++)
                stacks.setStackInSlot(i, ItemStack.EMPTY);
        } catch (final ReflectiveOperationException | ClassCastException e) {
            TFCDynamite.LOGGER.warn("CuriosIntegration: error clearing Curios slots, disabling. {}", e.toString());
            // This is the same permanent disable as the read path. Slots cleared before the
            // failure stay cleared.
            curiosLoaded = false;
        }
    }

    /**
     * Returns the highest ammo/compound hazard tier found across all equipped
     * Curios slots, or {@code NONE} when nothing hazardous is worn. Returns
     * {@code NONE} immediately when Curios is not installed.
     */
    public static DangerEventHandler.HazardTier getHazardTier(Player player) {
        // Track the highest tier as we iterate; uses the same ordinal rule as the
        // vanilla inventory scan (UNSTABLE > SENSITIVE > STABLE > NONE).
        final DangerEventHandler.HazardTier[] highest = { DangerEventHandler.HazardTier.NONE };
        forEachCurioStack(player, stack -> {
            final DangerEventHandler.HazardTier tier = DangerEventHandler.getTierForStack(stack);
            // There is no early exit on UNSTABLE, so every Curios slot is scanned even after the
            // top tier is found.
            if (tier.ordinal() > highest[0].ordinal()) highest[0] = tier;
        });
        return highest[0];
    }

    /**
     * Sums the explosion-power score for every equipped Curios stack using the
     * same per-item logic as {@link DangerEventHandler#calculateInventoryPower}.
     * Returns 0 when Curios is not installed.
     */
    public static float calculatePower(Player player) {
        final float[] power = { 0f };
        // This sum is unclamped; the 4.0 minimum is applied only in calculateInventoryPower.
        // Example: two stable dynamite sticks in one slot add 8.0.
        forEachCurioStack(player, stack -> power[0] += DangerEventHandler.calculateStackPower(stack));
        return power[0];
    }
}
