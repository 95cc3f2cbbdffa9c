package io.github.pellatro.tfcdynamite.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * The spark shown at the burn tip of a fuse cord.
 *
 * <p>The cord renderers spawn one per game tick at the tip, so each spark lives only a few ticks
 * and the tip reads as a steady glow that follows the burn.</p>
 */
public class FuseSparkParticle extends TextureSheetParticle {

    /** Shortest life in ticks; up to LIFETIME_SPREAD - 1 more are added at random. */
    private static final int MIN_LIFETIME = 3;
    private static final int LIFETIME_SPREAD = 3;

    /** Half the spark's size in blocks, twice the cord's half width so it shows over the cord. */
    private static final float SIZE = 0.05f;

    /** Sky 15 and block 15 packed, so the spark glows even in a dark tunnel. */
    private static final int FULL_BRIGHT = 0xF000F0;

    /**
     * The position-only super constructor adds no random drift, so the spark keeps the velocity it
     * is given; the cord renderers pass zero and it stays at the tip. Gravity stays at its default
     * of zero.
     */
    protected FuseSparkParticle(ClientLevel level, double x, double y, double z,
                                double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.lifetime = MIN_LIFETIME + this.random.nextInt(LIFETIME_SPREAD);
        this.quadSize = SIZE;
        // One sprite of the set, picked once; the spark does not animate.
        this.pickSprite(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }

    /**
     * Ignores the light at the spark's position.
     */
    @Override
    protected int getLightColor(float partialTick) {
        return FULL_BRIGHT;
    }

    /**
     * Registered in ClientSetup for {@link ModParticles#FUSE_SPARK}, with the sprite set listed in
     * particles/fuse_spark.json.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double xd, double yd, double zd) {
            return new FuseSparkParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
