// Stand-in for Minecraft: the vanilla fluids (still; the stand-in has no flowing water or lava).
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Vanilla(() -> Blocks.AIR.defaultBlockState()));
    public static final FlowingFluid WATER = register("water", new Vanilla(() -> Blocks.WATER.defaultBlockState()));
    /**
     * The legacy block is air in this stub, unlike Minecraft, which gives a lava block whose level
     * comes from the fluid amount.
     */
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new Vanilla(() -> Blocks.AIR.defaultBlockState()));
    public static final FlowingFluid LAVA = register("lava", new Vanilla(() -> Blocks.LAVA.defaultBlockState()));

    private Fluids() {}

    private static <T extends Fluid> T register(String name, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, name, fluid);
    }

    private static final class Vanilla extends FlowingFluid {
        private final Supplier<BlockState> block;

        Vanilla(Supplier<BlockState> block) {
            this.block = block;
        }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            return block.get();
        }
    }
}
