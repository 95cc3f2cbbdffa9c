// Stand-in for TerraFirmaCraft: raw and hardened rock (and ore in it), which land broken up when they fall in a collapse.
package net.dries007.tfc.common.blocks.rock;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class RawRockBlock extends Block implements IFallableBlock {
    /** The block it lands as (the rock's cobble); null lands as itself. */
    @Nullable private final Supplier<? extends Block> landsAs;

    public RawRockBlock(Properties properties, @Nullable Supplier<? extends Block> landsAs) {
        super(properties);
        this.landsAs = landsAs;
    }

    @Override
    public void onceFinishedFalling(Level level, BlockPos pos, FallingBlockEntity fallingBlock) {
        if (landsAs != null) level.setBlock(pos, landsAs.get().defaultBlockState(), Block.UPDATE_ALL);
    }
}
