/*
 * Static helpers that pass an item stack's compound tag through unchanged: getShareTag returns
 * what m_41783_ yields, and readShareTag hands a possibly null tag to m_41751_.
 */
package io.github.pellatro.tfcdynamite.common.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class ExpiryShareTag {
    private ExpiryShareTag() {}

    @Nullable
    public static CompoundTag getShareTag(ItemStack stack) {
        return stack.m_41783_();
    }

    public static void readShareTag(ItemStack stack, @Nullable CompoundTag tag) {
        stack.m_41751_(tag);
    }
}
