// Stand-in for NeoForge.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/** An amount of a fluid, in millibuckets. */
public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() {
        return isEmpty() ? Fluids.EMPTY : fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }


    public boolean isEmpty() {
        return fluid == Fluids.EMPTY || amount <= 0;
    }

    /**
     * Copies an empty stack too; NeoForge's copyWithAmount returns EMPTY for an empty stack.
     */
    public FluidStack copyWithAmount(int amount) {
        return new FluidStack(fluid, amount);
    }

    @Override
    public String toString() {
        return amount + " mB " + BuiltInRegistries.FLUID.getKey(fluid);
    }
}
