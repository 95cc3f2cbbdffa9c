package io.github.pellatro.tfcdynamite.common.item;

import io.github.pellatro.tfcdynamite.common.block.DynamiteTier;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;

import java.util.List;

import javax.annotation.Nullable;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class DynamiteCompoundItem extends Item {

    private final DynamiteTier tier;

    public DynamiteCompoundItem(Item.Properties properties, DynamiteTier tier) {
        super(properties);
        this.tier = tier;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        if (tier == DynamiteTier.CRUDE) {
            tooltip.add(ExpiryTooltip.EXTREMELY_UNSTABLE);
        } else {
            long ticksInMonth = Calendars.CLIENT.getCalendarTicksInMonth();
            int expiryYears = TFCDynamiteConfig.SERVER.expiry.stickExpiryYears.get();
            long expiryTicks = expiryYears * 12L * ticksInMonth;
            ExpiryTooltip.appendExpiry(stack, tooltip, expiryTicks);
        }
    }
}
