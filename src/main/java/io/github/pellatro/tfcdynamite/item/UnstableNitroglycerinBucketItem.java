/*
 * Bucket item for the given fluid whose hover text always ends with the EXTREMELY_UNSTABLE
 * warning, with no countdown or config lookup.
 */
package io.github.pellatro.tfcdynamite.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.Fluid;

public class UnstableNitroglycerinBucketItem extends BucketItem {

    public UnstableNitroglycerinBucketItem(Fluid fluid, Item.Properties properties) {
        super(fluid, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // No stack data is read here, so every such bucket shows the same warning.
        tooltip.add(ExpiryTooltip.EXTREMELY_UNSTABLE);
    }
}
