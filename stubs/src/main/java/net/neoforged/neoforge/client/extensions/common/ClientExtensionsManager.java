// Stand-in for NeoForge.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.fluids.FluidType;

/** The client extensions registered by RegisterClientExtensionsEvent. */
final class ClientExtensionsManager {
    static final Map<Block, IClientBlockExtensions> BLOCK_EXTENSIONS = new HashMap<>();
    static final Map<FluidType, IClientFluidTypeExtensions> FLUID_TYPE_EXTENSIONS = new HashMap<>();

    private ClientExtensionsManager() {}
}
