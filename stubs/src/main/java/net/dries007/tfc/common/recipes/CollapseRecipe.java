// Stand-in for TerraFirmaCraft: collapses (as in the game, the block tags tfc:can_start_collapse and tfc:can_collapse decide where a collapse starts and what falls; the game also varies the radius and reads collapse recipes, here the radius is fixed and there are no recipes).
package net.dries007.tfc.common.recipes;

import net.dries007.tfc.util.data.Support;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class CollapseRecipe {
    /** TerraFirmaCraft's default chance that mining a block starts a collapse. */
    public static final float COLLAPSE_TRIGGER_CHANCE = 0.1f;
    /** TerraFirmaCraft's smallest collapse radius. */
    public static final int COLLAPSE_RADIUS = 3;

    private static final TagKey<Block> CAN_COLLAPSE = tag("can_collapse");
    private static final TagKey<Block> CAN_START_COLLAPSE = tag("can_start_collapse");

    private CollapseRecipe() {}

    public static boolean canStartCollapse(LevelAccessor level, BlockPos pos) {
        return level.getBlockState(pos).is(CAN_START_COLLAPSE);
    }

    /**
     * With the trigger chance, and only where an unsupported block around the position can start a
     * collapse, the unsupported collapsible blocks around and above the position fall.
     */
    public static void tryTriggerCollapse(Level level, BlockPos pos) {
        if (level.isClientSide() || level.getRandom().nextFloat() >= COLLAPSE_TRIGGER_CHANCE) return;
        boolean starts = false;
        for (BlockPos at : area(pos)) starts |= canStartCollapse(level, at) && free(level, pos, at);
        if (!starts) return;
        // Lowest first, so a block whose support below has just fallen falls too.
        for (BlockPos at : area(pos)) {
            BlockState state = level.getBlockState(at);
            if (!state.is(CAN_COLLAPSE) || !free(level, pos, at)) continue;
            // The entity joins before the block goes, so the block's removal already finds it falling.
            level.addFreshEntity(new FallingBlockEntity(level, at.getX() + 0.5, at.getY(), at.getZ() + 0.5, state));
            level.removeBlock(at, false);
        }
    }

    private static Iterable<BlockPos> area(BlockPos pos) {
        return BlockPos.betweenClosed(pos.offset(-COLLAPSE_RADIUS, 0, -COLLAPSE_RADIUS),
            pos.offset(COLLAPSE_RADIUS, COLLAPSE_RADIUS, COLLAPSE_RADIUS));
    }

    /** Within the radius, with room to fall into below and no support near. */
    private static boolean free(Level level, BlockPos pos, BlockPos at) {
        return at.distSqr(pos) <= COLLAPSE_RADIUS * COLLAPSE_RADIUS && level.getBlockState(at.below()).canBeReplaced()
            && !Support.isSupported(level, at);
    }

    private static TagKey<Block> tag(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("tfc", name));
    }
}
