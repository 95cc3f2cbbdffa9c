/*
 * Turns an expiry window and a stack's stored crafting tick into one coloured tooltip line, and
 * holds the fixed red EXTREMELY_UNSTABLE warning. Elapsed time is measured on the client calendar.
 */
package io.github.pellatro.tfcdynamite.common.item;

import java.util.List;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class ExpiryTooltip {

    private ExpiryTooltip() {}

    public static final Component EXTREMELY_UNSTABLE = Component.m_237115_("item.tfc_dynamite.tooltip.extremely_unstable")
            .m_130940_(ChatFormatting.RED);

    public static void appendExpiry(ItemStack stack, List<Component> tooltip, long expiryTicks) {
        CompoundTag tag = stack.m_41783_();
        // Nothing is added unless the stack has a tag holding CraftedAt.
        if (tag == null || !tag.m_128441_("CraftedAt")) return;

        long craftedAt  = tag.m_128454_("CraftedAt");
        long now        = Calendars.CLIENT.getTicks();
        long remaining  = expiryTicks - (now - craftedAt);

        // An expired stack, or one exactly at the limit, gets no line rather than a zero count.
        if (remaining <= 0) return;

        long ticksInMonth = Calendars.CLIENT.getCalendarTicksInMonth();
        long ticksInDay   = 24_000L; // 20-minute Minecraft day, 24000 ticks

        long    value;
        String  unitKey;

        // Both counts round down. Months are shown once a full month remains; otherwise days are
        // shown, with a minimum of 1, so 10,000 ticks left still reads as 1 day.
        long months = remaining / ticksInMonth;
        long days   = remaining / ticksInDay;

        if (months >= 1) {
            value   = months;
            unitKey = value == 1 ? "item.tfc_dynamite.tooltip.unit.month" : "item.tfc_dynamite.tooltip.unit.months";
        } else {
            value   = Math.max(1, days);
            unitKey = value == 1 ? "item.tfc_dynamite.tooltip.unit.day" : "item.tfc_dynamite.tooltip.unit.days";
        }

        // For example, 400 left of 1,000 is 0.4, which is yellow; above half is green, and 10% or
        // less is red.
        double fraction = (double) remaining / expiryTicks;
        ChatFormatting colour = fraction > 0.5 ? ChatFormatting.GREEN
                : fraction > 0.1 ? ChatFormatting.YELLOW : ChatFormatting.RED;

        tooltip.add(Component.m_237110_(
                "item.tfc_dynamite.tooltip.becomes_unstable_in",
                new Object[]{value, Component.m_237115_(unitKey)}
        ).m_130940_(colour));
    }
}
