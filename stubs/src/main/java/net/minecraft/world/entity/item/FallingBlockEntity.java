// Stand-in for Minecraft: a falling block drops one block a tick and lands on the first solid block.
package net.minecraft.world.entity.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Fallable;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private final BlockState blockState;
    /** Data merged into the block entity of the landed block. */
    @Nullable public CompoundTag blockData;

    public FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        super(level);
        setPos(x, y, z);
        this.blockState = state;
    }

    @Override
    protected float[] dimensions() {
        return new float[] {0.98f, 0.98f};
    }

    public BlockState getBlockState() {
        return blockState;
    }

    @Override
    public void tick() {
        super.tick();
        Level level = level();
        if (level.isClientSide() || isRemoved()) return;
        BlockPos pos = blockPosition();
        // Drops a whole block per tick; the game's falling block accelerates under gravity.
        if (level.getBlockState(pos.below()).canBeReplaced() && pos.getY() > -64) {
            setPos(getX(), getY() - 1, getZ());
            return;
        }
        discard();
        BlockState replaced = level.getBlockState(pos);
        // Always places here; the game can drop it as an item when placement fails.
        level.setBlock(pos, blockState, Block.UPDATE_ALL);
        BlockEntity be = level.getBlockEntity(pos);
        if (blockData != null && be != null) {
            CompoundTag merged = be.saveWithoutMetadata(level.registryAccess());
            for (String key : blockData.getAllKeys()) merged.put(key, blockData.get(key).copy());
            be.loadWithComponents(merged, level.registryAccess());
        }
        if (blockState.getBlock() instanceof Fallable fallable) fallable.onLand(level, pos, blockState, replaced, this);
    }

    @Override
    public Component getName() {
        return Component.literal("Falling " + blockState);
    }
}
