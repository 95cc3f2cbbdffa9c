// Stand-in for TerraFirmaCraft: collapses (the game reads collapsing blocks from recipes and varies the radius; here every IFallableBlock collapses, within a fixed radius).
package net.dries007.tfc.common.recipes;

import net.dries007.tfc.common.blocks.rock.IFallableBlock;
import net.dries007.tfc.util.data.Support;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public final class CollapseRecipe {
    /** TerraFirmaCraft's default chance that mining a block starts a collapse. */
    public static final float COLLAPSE_TRIGGER_CHANCE = 0.1f;
    /** TerraFirmaCraft's smallest collapse radius. */
    public static final int COLLAPSE_RADIUS = 3;

    private CollapseRecipe() {}

    public static boolean canStartCollapse(LevelAccessor level, BlockPos pos) {
        return level.getBlockState(pos).getBlock() instanceof IFallableBlock;
    }

    /** With the trigger chance, the unsupported collapsible blocks around and above the position fall. */
    public static void tryTriggerCollapse(Level level, BlockPos pos) {
        if (level.isClientSide() || level.getRandom().nextFloat() >= COLLAPSE_TRIGGER_CHANCE) return;
        // Lowest first, so a block whose support below has just fallen falls too.
        for (BlockPos at : BlockPos.betweenClosed(pos.offset(-COLLAPSE_RADIUS, 0, -COLLAPSE_RADIUS),
                pos.offset(COLLAPSE_RADIUS, COLLAPSE_RADIUS, COLLAPSE_RADIUS))) {
            BlockState state = level.getBlockState(at);
            if (at.distSqr(pos) > COLLAPSE_RADIUS * COLLAPSE_RADIUS || !(state.getBlock() instanceof IFallableBlock)
                    || !level.getBlockState(at.below()).canBeReplaced() || Support.isSupported(level, at)) continue;
            // The entity joins before the block goes, so the block's removal already finds it falling.
            level.addFreshEntity(new FallingBlockEntity(level, at.getX() + 0.5, at.getY(), at.getZ() + 0.5, state));
            level.removeBlock(at, false);
        }
    }
}
