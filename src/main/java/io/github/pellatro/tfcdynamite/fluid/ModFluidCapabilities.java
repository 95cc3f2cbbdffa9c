package io.github.pellatro.tfcdynamite.fluid;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.capability.wrappers.FluidBucketWrapper;

/**
 * Registers the fluid-handler item capability for the nitroglycerin buckets, wrapping each stack in
 * a {@link FluidBucketWrapper}.
 */
public final class ModFluidCapabilities {
	private ModFluidCapabilities() {
	}

	/**
	 * Only the two nitroglycerin buckets get the fluid-handler capability; the other buckets in
	 * ModFluids get none here. Item capabilities take no context, hence Void.
	 */
	public static void register(RegisterCapabilitiesEvent event) {
		event.registerItem(
			Capabilities.FluidHandler.ITEM,
			(ItemStack stack, Void context) -> new FluidBucketWrapper(stack),
			ModFluids.NITROGLYCERIN_BUCKET.get(),
			ModFluids.UNSTABLE_NITROGLYCERIN_BUCKET.get()
		);
	}
}
