/*
 * Gives every fluid type listed by ModFluids.fluidTints() a client appearance that reuses the
 * vanilla water still and flowing textures, tinted with that fluid's own colour. register must
 * receive the client extensions registration event.
 */
package io.github.pellatro.tfcdynamite.client;

import io.github.pellatro.tfcdynamite.fluid.ModFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

public final class ModFluidExtensions {

    private static final ResourceLocation WATER_STILL =
            ResourceLocation.fromNamespaceAndPath("minecraft", "block/water_still");
    private static final ResourceLocation WATER_FLOW =
            ResourceLocation.fromNamespaceAndPath("minecraft", "block/water_flow");

    private ModFluidExtensions() {}

    public static void register(RegisterClientExtensionsEvent event) {
        // Each entry gets its own anonymous extension capturing its tint; both tint overloads
        // return that same constant, so the colour never varies with position or fluid state.
        ModFluids.fluidTints().forEach((type, tintColor) ->
            event.registerFluidType(new IClientFluidTypeExtensions() {
                public ResourceLocation getStillTexture()   { return WATER_STILL; }
                public ResourceLocation getFlowingTexture() { return WATER_FLOW; }
                @Override public int getTintColor()                   { return tintColor; }
                public int getTintColor(FluidState state, BlockAndTintGetter getter, BlockPos pos) {
                    return tintColor;
                }
            }, type)
        );
    }
}
