// Stand-in for Minecraft.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A 16x16 column of the world: its non-air blocks and its block entities. */
public class LevelChunk extends ChunkAccess {
    public enum EntityCreationType { IMMEDIATE, QUEUED, CHECK }

    private final Level level;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets a state as the game does: onRemove of the old state, then the block entity. Null if unchanged. */
    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        BlockState old = getBlockState(pos);
        if (old == state) return null;
        if (state.isAir()) states.remove(pos); else states.put(pos, state);
        if (!level.isClientSide()) {
            old.onRemove(level, pos, state, isMoving);
        } else if (!old.is(state.getBlock()) && old.hasBlockEntity()) {
            removeBlockEntity(pos);
        }
        if (!getBlockState(pos).is(state.getBlock())) return null;
        // The new state's onPlace is never called in this stub, unlike Minecraft, which calls it
        // on the server at this point.
        if (state.hasBlockEntity()) {
            BlockEntity be = getBlockEntity(pos, EntityCreationType.CHECK);
            if (be != null && !be.getType().isValid(state)) {
                removeBlockEntity(pos);
                be = null;
            }
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            } else {
                be.setBlockState(state);
            }
        }
        return old;
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos, EntityCreationType creationType) {
        BlockEntity be = blockEntities.get(pos);
        if (be == null && creationType == EntityCreationType.IMMEDIATE) {
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                be = entityBlock.newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            }
        }
        // A block entity already marked removed is still returned in this stub, unlike Minecraft,
        // which drops it from the map and returns null.
        return be;
    }

    public void setBlockEntity(BlockEntity be) {
        // The block state at the position is not checked for a block entity in this stub, unlike
        // Minecraft, which ignores the call when it has none.
        be.setLevel(level);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }

    public Map<BlockPos, BlockState> getBlockStates() {
        return states;
    }
}
