// Stand-in for Minecraft.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    /** The flag lets a type pass the client's particle limit, which the stand-in does not have. */
    protected ParticleType(boolean overrideLimiter) {
    }
}
