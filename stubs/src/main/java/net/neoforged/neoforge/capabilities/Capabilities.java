// Stand-in for NeoForge.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public final class Capabilities {
    private Capabilities() {}

    public static final class FluidHandler {
        public static final ItemCapability<IFluidHandlerItem, Void> ITEM =
            ItemCapability.create(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_handler_item"), IFluidHandlerItem.class, Void.class);

        private FluidHandler() {}
    }
}
