// Stand-in for TerraFirmaCraft: the barrel's block entity, a tank of one fluid (the game's barrel also holds items and runs recipes).
package net.dries007.tfc.common.blockentities;

import net.dries007.tfc.TerraFirmaCraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class BarrelBlockEntity extends BlockEntity {
    /** TerraFirmaCraft's barrel capacity in mB. */
    public static final int CAPACITY = 10000;

    private final BarrelInventory inventory = new BarrelInventory();

    public BarrelBlockEntity(BlockPos pos, BlockState state) {
        super(TerraFirmaCraft.BARREL_ENTITY.get(), pos, state);
    }

    public IFluidHandler getInventory() {
        return inventory;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (inventory.fluid.isEmpty()) return;
        tag.putString("fluid", BuiltInRegistries.FLUID.getKey(inventory.fluid.getFluid()).toString());
        tag.putInt("amount", inventory.fluid.getAmount());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        inventory.fluid = !tag.contains("fluid") ? FluidStack.EMPTY
            : new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse(tag.getString("fluid"))), tag.getInt("amount"));
    }

    /** The tank: one fluid at a time, up to the capacity. */
    private class BarrelInventory implements IFluidHandler {
        private FluidStack fluid = FluidStack.EMPTY;

        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return fluid;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            // Any fluid is taken here, where TerraFirmaCraft's barrel takes only fluids in its
            // tfc:usable_in_barrel tag.
            if (resource.isEmpty() || !fluid.isEmpty() && resource.getFluid() != fluid.getFluid()) return 0;
            int filled = Math.min(CAPACITY - fluid.getAmount(), resource.getAmount());
            if (action.execute() && filled > 0) {
                fluid = resource.copyWithAmount(fluid.getAmount() + filled);
                setChanged();
            }
            return filled;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            return resource.getFluid() == fluid.getFluid() ? drain(resource.getAmount(), action) : FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            FluidStack drained = fluid.copyWithAmount(Math.min(maxDrain, fluid.getAmount()));
            if (action.execute() && !drained.isEmpty()) {
                fluid = fluid.copyWithAmount(fluid.getAmount() - drained.getAmount());
                setChanged();
            }
            return drained;
        }
    }
}
