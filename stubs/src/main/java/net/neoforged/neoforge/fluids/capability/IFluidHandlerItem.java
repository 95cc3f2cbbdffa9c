// Stand-in for NeoForge.
package net.neoforged.neoforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    /** The container after the handler's changes, e.g. an empty bucket once drained. */
    ItemStack getContainer();
}
