/*
 * Block item for the given block that keeps the base tooltip and adds one grey line from the
 * plunger tooltip translation key.
 */
package io.github.pellatro.tfcdynamite.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class PlungerBlockItem extends BlockItem {

    public PlungerBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // This is added after the super call, so it sits below any base lines.
        tooltip.add(Component.translatable("item.tfc_dynamite.plunger.tooltip").withStyle(ChatFormatting.GRAY));
    }
}
