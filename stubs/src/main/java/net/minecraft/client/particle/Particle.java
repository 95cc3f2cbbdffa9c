// Stand-in for Minecraft.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected int age;
    protected int lifetime;
    protected float gravity;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.random = level.getRandom();
        this.x = x;
        this.y = y;
        this.z = z;
        this.lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }

    /** The given velocity with the game's random spread, and a little lift. */
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // The game draws this spread and the speed below from Math.random; this stub uses the
        // level's seeded random, so runs repeat.
        this.xd = xd + (random.nextDouble() * 2 - 1) * 0.4F;
        this.yd = yd + (random.nextDouble() * 2 - 1) * 0.4F;
        this.zd = zd + (random.nextDouble() * 2 - 1) * 0.4F;
        double speed = (random.nextDouble() + random.nextDouble() + 1) * 0.15F;
        double length = Math.sqrt(this.xd * this.xd + this.yd * this.yd + this.zd * this.zd);
        this.xd = this.xd / length * speed * 0.4F;
        this.yd = this.yd / length * speed * 0.4F + 0.1F;
        this.zd = this.zd / length * speed * 0.4F;
    }

    public Particle setPower(float multiplier) {
        xd *= multiplier;
        yd = (yd - 0.1F) * multiplier + 0.1F;
        zd *= multiplier;
        return this;
    }

    /** The game also sizes the collision box by it; the stand-in's particles pass through blocks. */
    public Particle scale(float scale) {
        return this;
    }

    /** Ages the particle, removed once past its lifetime; else it falls and moves (through blocks). */
    public void tick() {
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        x += xd;
        y += yd;
        z += zd;
        // The game also slows a grounded particle's sideways motion; with no collision, this stub
        // never does.
        xd *= 0.98F;
        yd *= 0.98F;
        zd *= 0.98F;
    }

    public abstract ParticleRenderType getRenderType();

    protected int getLightColor(float partialTick) {
        return LevelRenderer.getLightColor(level, BlockPos.containing(x, y, z));
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    @Override
    public String toString() {
        return String.format("%s %.2f %.2f %.2f", getClass().getSimpleName(), x, y, z);
    }
}
