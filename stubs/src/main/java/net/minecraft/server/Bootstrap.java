// Stand-in for Minecraft.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Bootstrap {
    private Bootstrap() {}

    /** Registers the vanilla content, before any mod. */
    public static void bootStrap() {
        // Touching each holder class runs its registrations.
        Object[] vanilla = {Blocks.AIR, Fluids.EMPTY, Items.AIR, SoundEvents.WOOD_PLACE, ParticleTypes.SMOKE};
    }
}
