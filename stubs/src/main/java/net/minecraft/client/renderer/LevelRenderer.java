// Stand-in for Minecraft.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    /** The overworld's build limit: no block stands at or above it. */
    private static final int MAX_BUILD_HEIGHT = 320;

    /**
     * Packed light, sky << 20 | block << 4. The stand-in has no light engine: sky light is 15 where
     * no non-air block stands above the position in its column, else 0; block light is always 0.
     */
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        for (int y = pos.getY() + 1; y < MAX_BUILD_HEIGHT; y++) {
            if (!level.getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) return 0;
        }
        return 15 << 20;
    }
}
