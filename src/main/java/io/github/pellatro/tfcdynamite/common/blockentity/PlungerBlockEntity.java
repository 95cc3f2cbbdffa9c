/*
 * Stores the block positions a plunger is linked to and keeps them in step with clients and saved
 * data. Link changes go through addLink and removeLink, which send a block update only when the
 * list actually changes. The update tag and the saved NBT both carry the same LinkedPositions list
 * of int-array positions.
 */
package io.github.pellatro.tfcdynamite.common.blockentity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PlungerBlockEntity extends BlockEntity
{
    /**
     * Insertion-ordered; addLink keeps it free of duplicates.
     */
    private final List<BlockPos> linkedPositions = new ArrayList<>();

    public PlungerBlockEntity(BlockPos pos, BlockState state)
    {
        super(ModBlockEntities.PLUNGER_BE.get(), pos, state);
    }

    // ── Accessors ────────────────────────────────────────────────────────────

    public List<BlockPos> getLinkedPositions() { return Collections.unmodifiableList(linkedPositions); }
    public boolean isLinked()                  { return !linkedPositions.isEmpty(); }
    public boolean isLinkedTo(BlockPos p)      { return linkedPositions.contains(p); }

    public void addLink(BlockPos pos)
    {
        // A position already present is ignored and no update is sent.
        if (!linkedPositions.contains(pos)) { linkedPositions.add(pos); syncToClient(); }
    }

    public void removeLink(BlockPos pos)
    {
        if (linkedPositions.remove(pos)) syncToClient();
    }

    // ── Sync ─────────────────────────────────────────────────────────────────

    public void syncToClient()
    {
        // Does nothing on the client or before a level is set; on the server it resends the
        // unchanged state to trigger an update packet and marks the entity dirty.
        if (level != null && !level.isClientSide)
        {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            setChanged();
        }
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket()
    {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries)
    {
        // Uses the full saved NBT so clients see the same links the server stores.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.saveAdditional(tag, registries);
        // An empty list writes no tag, which loads back as an empty list.
        if (!linkedPositions.isEmpty())
        {
            ListTag list = new ListTag();
            for (BlockPos p : linkedPositions) list.add(NbtUtils.writeBlockPos(p));
            tag.put("LinkedPositions", list);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.loadAdditional(tag, registries);
        // Cleared before reading so an update replaces rather than merges the links; entries that
        // are not three-int arrays are skipped.
        linkedPositions.clear();
        if (tag.contains("LinkedPositions", Tag.TAG_LIST))
        {
            ListTag list = tag.getList("LinkedPositions", Tag.TAG_INT_ARRAY);
            for (int i = 0; i < list.size(); i++)
            {
                int[] c = list.getIntArray(i);
                if (c.length == 3) linkedPositions.add(new BlockPos(c[0], c[1], c[2]));
            }
        }
    }
}
