// Stand-in for TerraFirmaCraft: support beams keep the rock around them from collapsing (one kind of support here).
package net.dries007.tfc.util.data;

import net.dries007.tfc.TerraFirmaCraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public final class Support {
    /** TerraFirmaCraft's reach of its wooden supports: 2 blocks up and down, 4 sideways (a 9x5x9 area). */
    public static final int SUPPORT_UP = 2;
    public static final int SUPPORT_DOWN = 2;
    public static final int SUPPORT_HORIZONTAL = 4;

    private Support() {}

    /** Whether a support stands close enough to hold up the position. */
    public static boolean isSupported(BlockGetter level, BlockPos pos) {
        for (BlockPos at : BlockPos.betweenClosed(pos.offset(-SUPPORT_HORIZONTAL, -SUPPORT_UP, -SUPPORT_HORIZONTAL),
                pos.offset(SUPPORT_HORIZONTAL, SUPPORT_DOWN, SUPPORT_HORIZONTAL))) {
            if (level.getBlockState(at).is(TerraFirmaCraft.OAK_SUPPORT.get())) return true;
        }
        return false;
    }
}
