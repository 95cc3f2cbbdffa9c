// Stand-in for NeoForge.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * Only reads slots, while NeoForge's handler also inserts and extracts items.
 */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);
}
