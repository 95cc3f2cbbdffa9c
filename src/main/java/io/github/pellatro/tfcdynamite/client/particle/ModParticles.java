/*
 * Holds a deferred registry of particle types under the "tfc_dynamite" namespace, with one spark
 * type added to it; its holder resolves only after the register is attached to a mod event bus.
 */
package io.github.pellatro.tfcdynamite.client.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registry for mod-specific particle types.
 *
 * <p>Currently registers {@link #FUSE_SPARK}.
 */
public class ModParticles {
    /**
     * The namespace is a literal string, so entries register as tfc_dynamite:<name>, such as
     * tfc_dynamite:fuse_spark.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "tfc_dynamite");

    /**
     * Passing false means the spark does not override the particle limiter, so normal distance
     * culling applies.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FUSE_SPARK =
            PARTICLE_TYPES.register("fuse_spark", () -> new SimpleParticleType(false));
}
