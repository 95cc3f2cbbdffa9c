package io.github.pellatro.tfcdynamite.item;

import java.util.List;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Computes and formats the remaining-stability tooltip line for a given {@link ItemStack}.
 *
 * <p>Color thresholds (based on remaining/expiryTicks):
 * <ul>
 *   <li>Green  (&gt; 50%) — plenty of stability left
 *   <li>Yellow (&gt; 10%) — wearing down
 *   <li>Red    (≤ 10%) — almost inert
 * </ul>
 *
 * <p>Items with no {@link ModDataComponents#CRAFTED_AT} component produce no line.
 *
 * <p>Items with expiry already elapsed produce no line.
 */
public final class ExpiryTooltip {

    private ExpiryTooltip() {}

    /** The fixed component for Crude items, which have no creation-time expiry. */
    public static final Component EXTREMELY_UNSTABLE = Component.translatable(
            "item.tfc_dynamite.tooltip.extremely_unstable").withStyle(ChatFormatting.RED);

    /**
     * Appends an expiry tooltip line to {@code tooltipLines} showing how long until the item
     * degrades, based on the client calendar.
     *
     * @param stack          the item stack being hovered
     * @param tooltipLines   the vanilla tooltip list to append to
     * @param totalLifeTicks the item's total stable lifetime in calendar ticks (based on config)
     */
    public static void appendExpiry(ItemStack stack, List<Component> tooltipLines,
                                    long totalLifeTicks) {
        Long craftedAt = stack.get(ModDataComponents.CRAFTED_AT.get());
        if (craftedAt == null) return; // no timestamp → no line

        long now      = Calendars.CLIENT.getTicks();
        // now and craftedAt are raw ticks; each is converted to the calendar tick at that time, so
        // their difference is in the same unit as totalLifeTicks, which is built from calendar months.
        long age      = Calendars.CLIENT.getFixedCalendarTicksFromTick(now) - Calendars.CLIENT.getFixedCalendarTicksFromTick(craftedAt);
        long remaining = totalLifeTicks - age;

        if (remaining <= 0L) return; // already expired; don't show a misleading line

        // Convert remaining ticks to a human-readable "N months" / "N days" label
        long ticksPerMonth   = Calendars.CLIENT.getCalendarTicksInMonth();
        // Fixed Minecraft day length, independent of the calendar's month length.
        long ticksPerDay     = 24_000L;
        long months          = remaining / ticksPerMonth;
        long days            = remaining / ticksPerDay;

        long quantity;
        String unitKey;
        if (months >= 1L) {
            quantity = months;
            unitKey  = quantity == 1L
                             ? "item.tfc_dynamite.tooltip.unit.month"
                             : "item.tfc_dynamite.tooltip.unit.months";
        } else {
            // Below one month, whole days are shown with a floor of 1, so 5,000 remaining ticks
            // reads "1 day", not "0 days".
            quantity = Math.max(1L, days);
            unitKey  = quantity == 1L
                             ? "item.tfc_dynamite.tooltip.unit.day"
                             : "item.tfc_dynamite.tooltip.unit.days";
        }

        // With 4,608,000 total ticks, 460,800 remaining is exactly 0.1 and shows red; 460,801
        // shows yellow.
        double fraction = (double) remaining / (double) totalLifeTicks;
        ChatFormatting colour;
        if (fraction > 0.5) {
            colour = ChatFormatting.GREEN;
        } else if (fraction > 0.1) {
            colour = ChatFormatting.YELLOW;
        } else {
            colour = ChatFormatting.RED;
        }

        // The unit is a nested translatable, so each language supplies its own word and plural.
        tooltipLines.add(
                Component.translatable(
                                "item.tfc_dynamite.tooltip.becomes_unstable_in",
                                quantity,
                                Component.translatable(unitKey))
                        .withStyle(colour));
    }
}
