package io.github.pellatro.tfcdynamite.common.blockentity;

import io.github.pellatro.tfcdynamite.TFCDynamite;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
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
        m_6596_();
        // m_6596_ always runs. The block update is sent only with a level attached and m_5776_()
        // false.
        if (f_58857_ != null && !f_58857_.m_5776_())
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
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
        if (pendingStateTag != null && f_58857_ != null)
        {
            try
            {
                var lookup = f_58857_.m_9598_();
                originalState = NbtUtils.m_247651_(
                        lookup.m_255025_(Registries.f_256747_),
                        pendingStateTag);
                pendingStateTag = null;
            }
            catch (Exception e)
            {
                TFCDynamite.LOGGER.warn("QuarryRubbleBlockEntity: failed to resolve OriginalState at {}: {}",
                        f_58858_, e.getMessage());
                // The tag is dropped, so the failing parse is not retried. From then on saves
                // write no OriginalState.
                pendingStateTag = null;
            }
        }
        return originalState;
    }

    // ── Sync ────────────────────────────────────────────────────────────────

    @Override public CompoundTag m_5995_() { return m_187482_(); }

    public ClientboundBlockEntityDataPacket getUpdatePacket()
    {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    // ── NBT ─────────────────────────────────────────────────────────────────

    @Override
    protected void m_183515_(CompoundTag tag)
    {
        // An unresolved tag is written back, so saving before resolution does not lose the
        // original state.
        super.m_183515_(tag);
        if (originalState != null)
            tag.m_128365_("OriginalState", NbtUtils.m_129202_(originalState));
        else if (pendingStateTag != null)
            tag.m_128365_("OriginalState", pendingStateTag.m_6426_());
    }

    @Override
    public void m_142466_(CompoundTag tag)
    {
        super.m_142466_(tag);
        // When the key is missing, both fields keep whatever they held before.
        if (tag.m_128441_("OriginalState"))
        {
            CompoundTag stateTag = tag.m_128469_("OriginalState");
            // Without a level there is no registry lookup, so the tag is kept for getOriginalState
            // to resolve.
            if (f_58857_ != null)
            {
                try
                {
                    var lookup = f_58857_.m_9598_();
                    originalState = NbtUtils.m_247651_(
                            lookup.m_255025_(Registries.f_256747_),
                            stateTag);
                }
                catch (Exception e)
                {
                    TFCDynamite.LOGGER.warn("QuarryRubbleBlockEntity: failed to load OriginalState at {}: {}",
                            f_58858_, e.getMessage());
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

    @Override public Packet m_58483_() { return getUpdatePacket(); }
}
