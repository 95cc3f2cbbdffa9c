/*
 * Bucket of the given fluid whose hover text adds a countdown after the base bucket lines. The
 * window is the configured nitroglycerin reversion months times the client calendar's month
 * length, in ticks.
 */
package io.github.pellatro.tfcdynamite.item;

import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;

import java.util.List;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.Fluid;

public class NitroglycerinBucketItem extends BucketItem {

    public NitroglycerinBucketItem(Fluid fluid, Item.Properties properties) {
        super(fluid, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        long ticksInMonth = Calendars.CLIENT.getCalendarTicksInMonth();
        int reversionMonths = TFCDynamiteConfig.SERVER.expiry.nitroglycerinReversionMonths.get();
        // An int times a long promotes to long, so 6 months of T ticks gives 6·T with no int
        // overflow.
        long expiryTicks = reversionMonths * ticksInMonth;
        ExpiryTooltip.appendExpiry(stack, tooltip, expiryTicks);
    }
}
