/*
 * Client registration hooks, attached to the mod bus by the mod entry point only on the physical
 * client. Renderer registration binds each block entity type to its rubble or cord renderer. The
 * particle hook binds the fuse spark sprite set. The colour hook tints the fluid layer of each
 * acid, solution and glycerol bucket from its fluid type's client tint.
 */
package io.github.pellatro.tfcdynamite.client;

import io.github.pellatro.tfcdynamite.client.particle.FuseSparkParticle;
import io.github.pellatro.tfcdynamite.client.particle.ModParticles;
import io.github.pellatro.tfcdynamite.common.blockentity.ModBlockEntities;
import io.github.pellatro.tfcdynamite.fluid.ModFluids;

import net.minecraft.world.item.BucketItem;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Client-only mod-bus listeners: block entity renderers, particle providers
 * and fluid bucket colours.
 */
public final class ClientSetup {

    /** Alpha mask that makes a tint colour fully opaque. */
    private static final int OPAQUE = 0xFF000000;

    /**
     * Static-only holder; the private constructor prevents instances.
     */
    private ClientSetup() {}

    /**
     * Runs during the renderer registration event, after registries are populated, so each .get()
     * can resolve its deferred block entity type here.
     */
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Quarry rubble.
        event.registerBlockEntityRenderer(
                ModBlockEntities.QUARRY_RUBBLE_BE.get(), RubbleBlockEntityRenderer::new);
        // Placed dynamite sticks share one cord renderer.
        event.registerBlockEntityRenderer(
                ModBlockEntities.CRUDE_DYNAMITE_BE.get(), FuseCordRenderer::new);
        event.registerBlockEntityRenderer(
                ModBlockEntities.HALF_STABLE_DYNAMITE_BE.get(), FuseCordRenderer::new);
        event.registerBlockEntityRenderer(
                ModBlockEntities.STABLE_DYNAMITE_BE.get(), FuseCordRenderer::new);
        event.registerBlockEntityRenderer(
                ModBlockEntities.REINFORCED_DYNAMITE_BE.get(), FuseCordRenderer::new);
        // The fuse observer has its own cord renderer.
        event.registerBlockEntityRenderer(
                ModBlockEntities.FUSE_OBSERVER_BE.get(), FuseObserverCordRenderer::new);
        // Quarry variants use the same cord renderer as placed dynamite.
        event.registerBlockEntityRenderer(
                ModBlockEntities.STABLE_QUARRY_DYNAMITE_BE.get(), FuseCordRenderer::new);
        event.registerBlockEntityRenderer(
                ModBlockEntities.REINFORCED_QUARRY_DYNAMITE_BE.get(), FuseCordRenderer::new);
    }

    /**
     * The method reference compiles only because FuseSparkParticle.Provider has a constructor
     * taking the sprite set that registerSpriteSet supplies.
     */
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.FUSE_SPARK.get(), FuseSparkParticle.Provider::new);
    }

    /**
     * Each bucket gets its own handler closure, so a new fluid bucket needs a matching call here
     * or its fluid layer gets no tint.
     */
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Tint index 1 (the fluid layer) takes the fluid's tint; other
        // layers stay untinted.
        registerBucketColor(event, ModFluids.SULFURIC_ACID_BUCKET,
                ModFluids.SULFURIC_ACID_TYPE);
        registerBucketColor(event, ModFluids.NITRIC_ACID_BUCKET,
                ModFluids.NITRIC_ACID_TYPE);
        registerBucketColor(event, ModFluids.MIXED_ACID_BUCKET,
                ModFluids.MIXED_ACID_TYPE);
        registerBucketColor(event, ModFluids.CRUDE_NITER_SOLUTION_BUCKET,
                ModFluids.CRUDE_NITER_SOLUTION_TYPE);
        registerBucketColor(event, ModFluids.GLYCEROL_BUCKET,
                ModFluids.GLYCEROL_TYPE);
        registerBucketColor(event, ModFluids.NITROGLYCERIN_BUCKET,
                ModFluids.NITROGLYCERIN_TYPE);
        registerBucketColor(event, ModFluids.UNSTABLE_NITROGLYCERIN_BUCKET,
                ModFluids.UNSTABLE_NITROGLYCERIN_TYPE);
    }

    /**
     * The fluid type is resolved inside the handler each time a colour is requested, not once at
     * registration.
     */
    private static void registerBucketColor(
            RegisterColorHandlersEvent.Item event,
            DeferredItem<BucketItem> bucketItem,
            DeferredHolder<FluidType, FluidType> fluidType
    ) {
        // The colour depends only on the fluid type, so the stack argument is ignored.
        event.register((stack, tintIndex) -> {
            // -1 (all bits set) means no tint, so any layer other than index 1, such as index 0,
            // keeps its texture colour.
            if (tintIndex != 1) return -1;
            // Example: a tint of 0x00AABBCC ORed with OPAQUE becomes 0xFFAABBCC, and a tint that
            // is already opaque is unchanged.
            FluidType type = fluidType.get();
            // Force full alpha on the fluid tint.
            return IClientFluidTypeExtensions.of(type).getTintColor() | OPAQUE;
        }, bucketItem.get());
    }
}
