// Stand-in for Minecraft.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;

    /**
     * A plain counter, not atomic as in the game.
     */
    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    public int tickCount;
    private boolean removed;
    private int remainingFireTicks;
    @Nullable private Entity vehicle;

    protected Entity(Level level) {
        this.level = level;
    }

    /** Width and height of the entity's box. */
    protected abstract float[] dimensions();

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public AABB getBoundingBox() {
        float[] size = dimensions();
        return new AABB(x - size[0] / 2, y, z - size[0] / 2, x + size[0] / 2, y + size[1], z + size[0] / 2);
    }

    public void tick() {
        tickCount++;
        // Fire only counts down here and never hurts; the game's entity takes fire damage every 20
        // ticks while burning.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }


    public void setVehicle(@Nullable Entity vehicle) {
        this.vehicle = vehicle;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        this.removed = true;
    }

    public Component getName() {
        // The game names entities by type; this uses the Java class name.
        return Component.literal(getClass().getSimpleName());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
