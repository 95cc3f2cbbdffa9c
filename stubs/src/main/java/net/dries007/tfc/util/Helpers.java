// Stand-in for TerraFirmaCraft.
package net.dries007.tfc.util;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public final class Helpers {
    private Helpers() {}

    /** Plays a block sound at the position for everyone near it. */
    public static void playSound(Level level, BlockPos pos, SoundEvent sound) {
        level.playSound(null, pos, sound, SoundSource.BLOCKS, 1.0f, 1.0f);
    }
}
