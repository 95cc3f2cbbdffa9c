// Stand-in for NeoForge.
package net.neoforged.neoforge.fluids.capability.wrappers;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/** A filled bucket as one tank of 1000 mB; draining it all leaves an empty bucket. */
public class FluidBucketWrapper implements IFluidHandlerItem {
    protected ItemStack container;

    public FluidBucketWrapper(ItemStack container) {
        this.container = container;
    }

    @Override
    public ItemStack getContainer() {
        return container;
    }

    public FluidStack getFluid() {
        if (container.getItem() instanceof BucketItem bucket && bucket.content != Fluids.EMPTY) {
            return new FluidStack(bucket.content, 1000);
        }
        return FluidStack.EMPTY;
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return getFluid();
    }

    /** A bucket of the stand-in is only ever emptied here. */
    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // NeoForge's wrapper instead fills an empty single bucket with 1000 mB.
        return 0;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        FluidStack held = getFluid();
        if (resource.getAmount() < 1000 || held.isEmpty() || resource.getFluid() != held.getFluid()) return FluidStack.EMPTY;
        return drain(1000, action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        FluidStack held = getFluid();
        // NeoForge drains nothing unless the stack holds exactly one bucket; there is no such
        // check here.
        if (maxDrain < 1000 || held.isEmpty()) return FluidStack.EMPTY;
        if (action.execute()) container = new ItemStack(Items.BUCKET);
        return held;
    }
}
