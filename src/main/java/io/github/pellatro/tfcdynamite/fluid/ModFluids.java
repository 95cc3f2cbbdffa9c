/*
 * Registers seven custom fluids, each as a fluid type, a still source, a flowing variant and a
 * bucket item, across three deferred registers that must all be attached to the mod event bus.
 * Every type goes through registerType, which also records its tint in an insertion-ordered map
 * that callers read through fluidTints(). Source and flowing share one properties builder per
 * fluid, and those builders point at the type, source, flowing and bucket holders; this cycle
 * works only because each fluid and bucket is created lazily inside a supplier after all the
 * holders exist. Buckets are plain bucket items except the two nitroglycerin ones, which use their
 * own item classes.
 */
package io.github.pellatro.tfcdynamite.fluid;

import io.github.pellatro.tfcdynamite.item.NitroglycerinBucketItem;
import io.github.pellatro.tfcdynamite.item.UnstableNitroglycerinBucketItem;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Custom fluids used by the dynamite pipeline. Each fluid has a fluid type, a source, a flowing
 * variant and a bucket item.
 */
public class ModFluids {
	public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "tfc_dynamite");
	public static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "tfc_dynamite");
	public static final DeferredRegister.Items BUCKET_ITEMS = DeferredRegister.createItems("tfc_dynamite");

	// ARGB tint per fluid type, exposed read-only through fluidTints(). Populated by registerType() below.
	private static final Map<DeferredHolder<FluidType, FluidType>, Integer> FLUID_TINTS = new LinkedHashMap<>();

	/**
	 * Returns a read-only view, not a copy: callers see the live map, in declaration order from
	 * sulfuric acid through nitroglycerin, and cannot add or remove entries.
	 */
	public static Map<DeferredHolder<FluidType, FluidType>, Integer> fluidTints() {
		return Collections.unmodifiableMap(FLUID_TINTS);
	}

	// Sulfuric Acid
	public static final DeferredHolder<FluidType, FluidType> SULFURIC_ACID_TYPE = registerType("sulfuric_acid", 0xAA_D4B400);
	/**
	 * Static fields initialise top to bottom, so FLUID_TINTS, declared above, already exists when
	 * registerType runs here; moving the map below the first fluid would make this call fail with
	 * a NullPointerException.
	 */
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> SULFURIC_ACID = FLUIDS.register("sulfuric_acid",
		() -> new BaseFlowingFluid.Source(sulfuricAcidProps()));
	/**
	 * Source and flowing each build their own Properties object from sulfuricAcidProps(); the
	 * properties name both fluids through their holders, which is why holders rather than fluid
	 * instances are passed.
	 */
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> SULFURIC_ACID_FLOWING = FLUIDS.register("sulfuric_acid_flowing",
		() -> new BaseFlowingFluid.Flowing(sulfuricAcidProps()));
	public static final DeferredItem<BucketItem> SULFURIC_ACID_BUCKET = registerBucket("sulfuric_acid_bucket", SULFURIC_ACID);

	/**
	 * Worked spread: a source counts as level 8 and each block outward loses
	 * levelDecreasePerBlock, so 2 gives levels 6, 4 and 2 and the fluid reaches three blocks out;
	 * tickRate 20 means one spread step every 20 game ticks, one second at the normal rate. The
	 * three acids and the niter solution all share these values.
	 */
	private static BaseFlowingFluid.Properties sulfuricAcidProps() {
		return new BaseFlowingFluid.Properties(SULFURIC_ACID_TYPE, SULFURIC_ACID, SULFURIC_ACID_FLOWING)
			.bucket(SULFURIC_ACID_BUCKET)
			.levelDecreasePerBlock(2).tickRate(20).explosionResistance(100f);
	}

	// Nitric Acid
	public static final DeferredHolder<FluidType, FluidType> NITRIC_ACID_TYPE = registerType("nitric_acid", 0xAA_F5F5E0);
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> NITRIC_ACID = FLUIDS.register("nitric_acid",
		() -> new BaseFlowingFluid.Source(nitricAcidProps()));
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> NITRIC_ACID_FLOWING = FLUIDS.register("nitric_acid_flowing",
		() -> new BaseFlowingFluid.Flowing(nitricAcidProps()));
	public static final DeferredItem<BucketItem> NITRIC_ACID_BUCKET = registerBucket("nitric_acid_bucket", NITRIC_ACID);

	private static BaseFlowingFluid.Properties nitricAcidProps() {
		return new BaseFlowingFluid.Properties(NITRIC_ACID_TYPE, NITRIC_ACID, NITRIC_ACID_FLOWING)
			.bucket(NITRIC_ACID_BUCKET)
			.levelDecreasePerBlock(2).tickRate(20).explosionResistance(100f);
	}

	// Mixed Acid
	public static final DeferredHolder<FluidType, FluidType> MIXED_ACID_TYPE = registerType("mixed_acid", 0xAA_C8B870);
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> MIXED_ACID = FLUIDS.register("mixed_acid",
		() -> new BaseFlowingFluid.Source(mixedAcidProps()));
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> MIXED_ACID_FLOWING = FLUIDS.register("mixed_acid_flowing",
		() -> new BaseFlowingFluid.Flowing(mixedAcidProps()));
	public static final DeferredItem<BucketItem> MIXED_ACID_BUCKET = registerBucket("mixed_acid_bucket", MIXED_ACID);

	private static BaseFlowingFluid.Properties mixedAcidProps() {
		return new BaseFlowingFluid.Properties(MIXED_ACID_TYPE, MIXED_ACID, MIXED_ACID_FLOWING)
			.bucket(MIXED_ACID_BUCKET)
			.levelDecreasePerBlock(2).tickRate(20).explosionResistance(100f);
	}

	// Crude Niter Solution
	public static final DeferredHolder<FluidType, FluidType> CRUDE_NITER_SOLUTION_TYPE = registerType("crude_niter_solution", 0xFF_B4B4B4);
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> CRUDE_NITER_SOLUTION = FLUIDS.register("crude_niter_solution",
		() -> new BaseFlowingFluid.Source(crudeNiterSolutionProps()));
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> CRUDE_NITER_SOLUTION_FLOWING = FLUIDS.register("crude_niter_solution_flowing",
		() -> new BaseFlowingFluid.Flowing(crudeNiterSolutionProps()));
	public static final DeferredItem<BucketItem> CRUDE_NITER_SOLUTION_BUCKET = registerBucket("crude_niter_solution_bucket", CRUDE_NITER_SOLUTION);

	private static BaseFlowingFluid.Properties crudeNiterSolutionProps() {
		return new BaseFlowingFluid.Properties(CRUDE_NITER_SOLUTION_TYPE, CRUDE_NITER_SOLUTION, CRUDE_NITER_SOLUTION_FLOWING)
			.bucket(CRUDE_NITER_SOLUTION_BUCKET)
			.levelDecreasePerBlock(2).tickRate(20).explosionResistance(100f);
	}

	// Glycerol
	public static final DeferredHolder<FluidType, FluidType> GLYCEROL_TYPE = registerType("glycerol", 0xCC_F5F0E8);
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> GLYCEROL = FLUIDS.register("glycerol",
		() -> new BaseFlowingFluid.Source(glycerolProps()));
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> GLYCEROL_FLOWING = FLUIDS.register("glycerol_flowing",
		() -> new BaseFlowingFluid.Flowing(glycerolProps()));
	public static final DeferredItem<BucketItem> GLYCEROL_BUCKET = registerBucket("glycerol_bucket", GLYCEROL);

	/**
	 * Glycerol drops 3 per block, giving levels 5 and 2, so it reaches only two blocks out, and it
	 * spreads every 30 ticks instead of 20.
	 */
	private static BaseFlowingFluid.Properties glycerolProps() {
		return new BaseFlowingFluid.Properties(GLYCEROL_TYPE, GLYCEROL, GLYCEROL_FLOWING)
			.bucket(GLYCEROL_BUCKET)
			.levelDecreasePerBlock(3).tickRate(30).explosionResistance(100f);
	}

	// Unstable Nitroglycerin
	public static final DeferredHolder<FluidType, FluidType> UNSTABLE_NITROGLYCERIN_TYPE = registerType("unstable_nitroglycerin", 0x88_F0C040);
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> UNSTABLE_NITROGLYCERIN = FLUIDS.register("unstable_nitroglycerin",
		() -> new BaseFlowingFluid.Source(unstableNitroProps()));
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> UNSTABLE_NITROGLYCERIN_FLOWING = FLUIDS.register("unstable_nitroglycerin_flowing",
		() -> new BaseFlowingFluid.Flowing(unstableNitroProps()));
	public static final DeferredItem<BucketItem> UNSTABLE_NITROGLYCERIN_BUCKET = registerBucket("unstable_nitroglycerin_bucket",
		UNSTABLE_NITROGLYCERIN, UnstableNitroglycerinBucketItem::new);

	/**
	 * Explosion resistance 0 here, against 100 for the acids, niter solution and glycerol, so
	 * these nitroglycerin fluids do not absorb blast force the way the other fluids do.
	 */
	private static BaseFlowingFluid.Properties unstableNitroProps() {
		return new BaseFlowingFluid.Properties(UNSTABLE_NITROGLYCERIN_TYPE, UNSTABLE_NITROGLYCERIN, UNSTABLE_NITROGLYCERIN_FLOWING)
			.bucket(UNSTABLE_NITROGLYCERIN_BUCKET)
			.levelDecreasePerBlock(2).tickRate(20).explosionResistance(0f);
	}

	// Stable Nitroglycerin
	public static final DeferredHolder<FluidType, FluidType> NITROGLYCERIN_TYPE = registerType("nitroglycerin", 0xCC_E8D080);
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> NITROGLYCERIN = FLUIDS.register("nitroglycerin",
		() -> new BaseFlowingFluid.Source(nitroglycerinProps()));
	public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> NITROGLYCERIN_FLOWING = FLUIDS.register("nitroglycerin_flowing",
		() -> new BaseFlowingFluid.Flowing(nitroglycerinProps()));
	public static final DeferredItem<BucketItem> NITROGLYCERIN_BUCKET = registerBucket("nitroglycerin_bucket",
		NITROGLYCERIN, NitroglycerinBucketItem::new);

	/**
	 * Same spread and resistance as the unstable variant; only the type, tint and bucket class
	 * differ.
	 */
	private static BaseFlowingFluid.Properties nitroglycerinProps() {
		return new BaseFlowingFluid.Properties(NITROGLYCERIN_TYPE, NITROGLYCERIN, NITROGLYCERIN_FLOWING)
			.bucket(NITROGLYCERIN_BUCKET)
			.levelDecreasePerBlock(2).tickRate(20).explosionResistance(0f);
	}

	/**
	 * Build a standard fluid type for dynamite pipeline liquids, with bucket sounds and a density and
	 * viscosity of 1200.
	 *
	 * @param tintColor ARGB tint stored for this type (see {@link #fluidTints()})
	 */
	private static DeferredHolder<FluidType, FluidType> registerType(String name, int tintColor) {
		// The FluidType itself is built lazily in the supplier, but the holder exists at once,
		// which is what lets it be stored in FLUID_TINTS during class initialisation.
		DeferredHolder<FluidType, FluidType> holder = FLUID_TYPES.register(name, () -> new FluidType(
			FluidType.Properties.create()
				.descriptionId("fluid.tfc_dynamite." + name)
				.sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
				.sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)
				.density(1200)
				.viscosity(1200)
		));
		// Keyed by holder because the FluidType is not created until registration; the map keeps
		// insertion order, so tints come back in the order the fluids are declared.
		FLUID_TINTS.put(holder, tintColor);
		return holder;
	}

	/**
	 * Shorthand for buckets with no special behaviour: the vanilla BucketItem constructor serves
	 * as the factory.
	 */
	private static DeferredItem<BucketItem> registerBucket(String name, DeferredHolder<Fluid, ? extends Fluid> fluid) {
		return registerBucket(name, fluid, BucketItem::new);
	}

	/**
	 * The factory receives the resolved fluid and the shared properties, letting the nitroglycerin
	 * buckets substitute their own BucketItem subclasses.
	 */
	private static DeferredItem<BucketItem> registerBucket(String name, DeferredHolder<Fluid, ? extends Fluid> fluid,
		BiFunction<Fluid, Item.Properties, ? extends BucketItem> factory) {
		// fluid.get() runs inside the supplier, at item registration, so the fluid holder is
		// resolved only then; every bucket stacks to 1 and leaves an empty vanilla bucket behind
		// when used as a crafting ingredient.
		return BUCKET_ITEMS.register(name, () -> factory.apply(fluid.get(),
			new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));
	}
}
