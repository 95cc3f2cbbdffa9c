/*
 * Defines one creative-mode tab, registered through a deferred register, that lists the mod's
 * fluid buckets, powders, compounds, dynamite sticks, plunger and fuse observer in a fixed order.
 * The tab, its icon and its contents are all built inside suppliers, so the item and bucket
 * holders they read are resolved only once registries are populated. TABS must be attached to the
 * mod event bus for the tab to exist at all.
 */
package io.github.pellatro.tfcdynamite.creative;

import io.github.pellatro.tfcdynamite.fluid.ModFluids;
import io.github.pellatro.tfcdynamite.item.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTab {
	/**
	 * Holds only this one tab; unless this register is attached to the mod event bus,
	 * TFC_DYNAMITE_TAB never resolves.
	 */
	public static final DeferredRegister<CreativeModeTab> TABS =
		DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "tfc_dynamite");

	/**
	 * The icon is a supplier, so the reinforced dynamite stick is looked up when the tab is first
	 * drawn, not during class loading while its item holder is still empty.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TFC_DYNAMITE_TAB = TABS.register("tfc_dynamite_tab", () -> CreativeModeTab.builder()
		.title(Component.translatable("itemGroup.tfc_dynamite"))
		.icon(() -> new ItemStack(ModItems.REINFORCED_DYNAMITE_STICK.get()))
		.displayItems((params, output) -> {
			// Fluid buckets
			output.accept(new ItemStack(ModFluids.SULFURIC_ACID_BUCKET.get()));
			output.accept(new ItemStack(ModFluids.NITRIC_ACID_BUCKET.get()));
			output.accept(new ItemStack(ModFluids.MIXED_ACID_BUCKET.get()));
			output.accept(new ItemStack(ModFluids.GLYCEROL_BUCKET.get()));
			output.accept(new ItemStack(ModFluids.CRUDE_NITER_SOLUTION_BUCKET.get()));
			output.accept(new ItemStack(ModFluids.UNSTABLE_NITROGLYCERIN_BUCKET.get()));
			output.accept(new ItemStack(ModFluids.NITROGLYCERIN_BUCKET.get()));
			// Powders / intermediates
			output.accept(new ItemStack(ModItems.CLAY_POWDER.get()));
			output.accept(new ItemStack(ModItems.MUD_BRICK_POWDER.get()));
			output.accept(new ItemStack(ModItems.PUMICE_POWDER.get()));
			output.accept(new ItemStack(ModItems.SALTPETER_CRYSTALS.get()));
			// Compounds and component items
			output.accept(new ItemStack(ModItems.CRUDE_COMPOUND.get()));
			output.accept(new ItemStack(ModItems.STABLE_COMPOUND.get()));
			output.accept(new ItemStack(ModItems.REINFORCED_COMPOUND.get()));
			output.accept(new ItemStack(ModItems.FUSE_CORD.get()));
			output.accept(new ItemStack(ModItems.BLASTING_CAP.get()));
			// Dynamite tiers
			output.accept(new ItemStack(ModItems.CRUDE_DYNAMITE_STICK.get()));
			output.accept(new ItemStack(ModItems.HALF_STABLE_DYNAMITE_STICK.get()));
			output.accept(new ItemStack(ModItems.STABLE_DYNAMITE_STICK.get()));
			output.accept(new ItemStack(ModItems.REINFORCED_DYNAMITE_STICK.get()));
			// Quarry dynamite
			output.accept(new ItemStack(ModItems.STABLE_QUARRY_DYNAMITE_STICK.get()));
			output.accept(new ItemStack(ModItems.REINFORCED_QUARRY_DYNAMITE_STICK.get()));
			// Plunger
			output.accept(new ItemStack(ModItems.PLUNGER.get()));
			// Fuse Observer
			output.accept(new ItemStack(ModItems.FUSE_OBSERVER.get()));
		})
		.build()
	);
}
