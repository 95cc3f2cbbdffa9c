package io.github.pellatro.tfcdynamite.common.blockentity;

import io.github.pellatro.tfcdynamite.TFCDynamite;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stores the original block state of a quarry rubble block so it can be
 * restored later.
 */
public class QuarryRubbleBlockEntity extends BlockEntity
{
    /**
     * The block state before rubble replaced it. Resolved lazily when the level
     * is available; persisted via pendingStateTag until then.
     */
    @Nullable private BlockState    originalState;
    /**
     * Holds the raw tag until it can be resolved. Saving prefers originalState when both fields
     * are set.
     */
    @Nullable private CompoundTag   pendingStateTag;

    public QuarryRubbleBlockEntity(BlockPos pos, BlockState state)
    {
        super(ModBlockEntities.QUARRY_RUBBLE_BE.get(), pos, state);
    }

    /** Stores the block state being replaced. */
    public void setOriginalState(BlockState state)
    {
        // Clearing the pending tag stops an older unresolved tag from being resolved later over an
        // explicitly set state.
        this.originalState   = state;
        this.pendingStateTag = null;
        setChanged();
        // setChanged always runs. The block update is sent only with a level attached and
        // isClientSide() false.
        if (level != null && !level.isClientSide())
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Returns the stored original state, or null if no original has been recorded.
     * Resolves the pending NBT tag against the current block registry on first call.
     */
    @Nullable
    public BlockState getOriginalState()
    {
        // Without a level, this returns null and keeps the tag for a later call. A failed resolve
        // happens only once, and every later call returns null.
        if (originalState != null) return originalState;
        if (pendingStateTag != null && level != null)
        {
            try
            {
                var lookup = level.registryAccess();
                originalState = NbtUtils.readBlockState(
                        lookup.lookupOrThrow(Registries.BLOCK),
                        pendingStateTag);
                pendingStateTag = null;
            }
            catch (Exception e)
            {
                TFCDynamite.LOGGER.warn("QuarryRubbleBlockEntity: failed to resolve OriginalState at {}: {}",
                        worldPosition, e.getMessage());
                // The tag is dropped, so the failing parse is not retried. From then on saves
                // write no OriginalState.
                pendingStateTag = null;
            }
        }
        return originalState;
    }

    // ── Sync ────────────────────────────────────────────────────────────────

    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket()
    {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ── NBT ─────────────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        // An unresolved tag is written back, so saving before resolution does not lose the
        // original state.
        super.saveAdditional(tag, registries);
        if (originalState != null)
            tag.put("OriginalState", NbtUtils.writeBlockState(originalState));
        else if (pendingStateTag != null)
            tag.put("OriginalState", pendingStateTag.copy());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.loadAdditional(tag, registries);
        // When the key is missing, both fields keep whatever they held before.
        if (tag.contains("OriginalState"))
        {
            CompoundTag stateTag = tag.getCompound("OriginalState");
            // Without a level there is no registry lookup, so the tag is kept for getOriginalState
            // to resolve.
            if (level != null)
            {
                try
                {
                    var lookup = level.registryAccess();
                    originalState = NbtUtils.readBlockState(
                            lookup.lookupOrThrow(Registries.BLOCK),
                            stateTag);
                }
                catch (Exception e)
                {
                    TFCDynamite.LOGGER.warn("QuarryRubbleBlockEntity: failed to load OriginalState at {}: {}",
                            worldPosition, e.getMessage());
                    // Unlike getOriginalState, a failure here keeps the tag, giving
                    // getOriginalState one more try.
                    pendingStateTag = stateTag;
                }
            }
            else
            {
                pendingStateTag = stateTag;
            }
        }
    }
}
