// Stand-in for NeoForge.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.fluids.FluidType;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public void registerBlock(IClientBlockExtensions extensions, Block... blocks) {
        // Repeat registrations overwrite here, for blocks and fluid types, while NeoForge throws
        // on a duplicate.
        for (Block block : blocks) ClientExtensionsManager.BLOCK_EXTENSIONS.put(block, extensions);
    }

    @SafeVarargs
    public final void registerFluidType(IClientFluidTypeExtensions extensions, Holder<FluidType>... fluidTypes) {
        for (Holder<FluidType> type : fluidTypes) ClientExtensionsManager.FLUID_TYPE_EXTENSIONS.put(type.value(), extensions);
    }
}
