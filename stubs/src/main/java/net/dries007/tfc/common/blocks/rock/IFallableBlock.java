// Stand-in for TerraFirmaCraft.
package net.dries007.tfc.common.blocks.rock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Fallable;
import net.minecraft.world.level.block.state.BlockState;

/** A block that falls in a collapse; it is told when its falling entity has landed. */
public interface IFallableBlock extends Fallable {
    default void onceFinishedFalling(Level level, BlockPos pos, FallingBlockEntity fallingBlock) {
    }

    @Override
    default void onLand(Level level, BlockPos pos, BlockState state, BlockState replaced, FallingBlockEntity entity) {
        onceFinishedFalling(level, pos, entity);
    }
}
