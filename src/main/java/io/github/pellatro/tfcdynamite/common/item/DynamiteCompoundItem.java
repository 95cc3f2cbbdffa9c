/*
 * Builds this item's hover text from its DynamiteTier. CRUDE gets the EXTREMELY_UNSTABLE warning,
 * and any other tier gets a countdown. The countdown window is the configured stick expiry years
 * times the client calendar's month length, passed in ticks to ExpiryTooltip.appendExpiry.
 */
package io.github.pellatro.tfcdynamite.common.item;

import io.github.pellatro.tfcdynamite.common.block.DynamiteTier;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;
import io.github.pellatro.tfcdynamite.item.ExpiryTooltip;

import java.util.List;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class DynamiteCompoundItem extends Item {

    private final DynamiteTier tier;

    public DynamiteCompoundItem(Item.Properties properties, DynamiteTier tier) {
        super(properties);
        this.tier = tier;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        if (tier == DynamiteTier.CRUDE) {
            tooltip.add(ExpiryTooltip.EXTREMELY_UNSTABLE);
        } else {
            long ticksInMonth = Calendars.CLIENT.getCalendarTicksInMonth();
            int expiryYears = TFCDynamiteConfig.SERVER.expiry.stickExpiryYears.get();
            // The 12L makes the product long before the month length joins it, so 5 years gives 60
            // × ticksInMonth without int overflow.
            long expiryTicks = expiryYears * 12L * ticksInMonth;
            ExpiryTooltip.appendExpiry(stack, tooltip, expiryTicks);
        }
    }
}
