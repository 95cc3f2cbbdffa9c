package io.github.pellatro.tfcdynamite.common.item;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

public class UnstableNitroglycerinBucketItem extends BucketItem {

    public UnstableNitroglycerinBucketItem(Supplier<? extends Fluid> fluid, Item.Properties properties) {
        super(fluid, properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(ExpiryTooltip.EXTREMELY_UNSTABLE);
    }
}
