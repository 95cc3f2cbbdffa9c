// Stand-in for Minecraft: something to ride.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public Boat(Level level) {
        super(level);
    }

    @Override
    protected float[] dimensions() {
        return new float[] {1.375f, 0.5625f};
    }
}
