/*
 * Holds the countdown state of one placed dynamite block and advances it each server tick.
 * Ignition either starts CORD_BURNING, a cord countdown after which the block is lit and its idle
 * outbound links are started in turn, or goes straight to FUSE_BURNING. When the fuse reaches zero
 * the block is removed and detonated through its block class, and FuseNetwork.propagate carries
 * the chain onward using a snapshot of the links. The linked-position list is shared with
 * FuseNetwork, which also breaks links on the other end. Every state change reaches clients
 * through full-NBT update packets and is persisted with the same tags.
 */
package io.github.pellatro.tfcdynamite.common.blockentity;

import io.github.pellatro.tfcdynamite.common.advancement.DynamiteDetonatedTrigger;
import io.github.pellatro.tfcdynamite.common.block.BlastMode;
import io.github.pellatro.tfcdynamite.common.block.DynamiteTier;
import io.github.pellatro.tfcdynamite.common.block.FuseNetwork;
import io.github.pellatro.tfcdynamite.common.block.PlacedDynamiteBlock;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class PlacedDynamiteBlockEntity extends BlockEntity
{
    public enum FuseState { IDLE, CORD_BURNING, FUSE_BURNING }

    /**
     * Positions of linked dynamite or observer blocks, in insertion order and free of duplicates
     * when added through addLink; cleared on detonation after a copy is taken.
     */
    private final List<BlockPos> linkedPositions = new ArrayList<>();

    /**
     * Fixed at construction and not written to NBT; it supplies the default fuse length.
     */
    private final DynamiteTier tier;
    private FuseState fuseState = FuseState.IDLE;
    /**
     * Counts down by one per server tick while not IDLE; the current phase ends on the tick it
     * reaches zero.
     */
    private int fuseTicks = 0;
    /**
     * Length the current phase started with; it is never decremented.
     */
    private int maxFuseTicks = 0;
    /** True for chain ignitions; false for direct and manual ignitions. */
    private boolean isChain = false;
    /**
     * Position that lit this block's cord; cleared when the cord finishes or the block detonates,
     * and null after direct or chain ignition.
     */
    @Nullable private BlockPos inboundSource = null;
    @Nullable private UUID placerUUID = null;
    private BlastMode mode = BlastMode.BLAST;

    /**
     * Resolves the block entity type from the tier; the second constructor lets subclasses pass
     * their own type.
     */
    public PlacedDynamiteBlockEntity(BlockPos pos, BlockState state, DynamiteTier tier)
    {
        super(ModBlockEntities.getTypeForTier(tier), pos, state);
        this.tier = tier;
    }

    public PlacedDynamiteBlockEntity(BlockPos pos, BlockState state, DynamiteTier tier,
                                     BlockEntityType<?> beType)
    {
        super(beType, pos, state);
        this.tier = tier;
    }

    /**
     * Does nothing while IDLE. Example: a cord started at 4 ticks goes 3, 2, 1, 0, only marking
     * dirty on 3 and 1 and sending packets on 2 and 0, then switches to the fuse phase on the tick
     * it hits 0.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, PlacedDynamiteBlockEntity be)
    {
        if (be.fuseState == FuseState.IDLE) return;

        be.fuseTicks--;

        // Push update packets only every other tick; otherwise just mark the BE dirty.
        if ((be.fuseTicks % 2) == 0) be.syncToClient();
        else                          be.setChanged();

        if (be.fuseState == FuseState.CORD_BURNING)
        {
            if (be.fuseTicks > 0) return;

            // ── Cord finished — start the full fuse ──────────────────────
            // Drop the inbound link on both ends.
            if (be.inboundSource != null)
            {
                // The inbound link is removed here and on the other end via FuseNetwork, so the
                // source is no longer in linkedPositions when outbound cords are started below.
                be.linkedPositions.remove(be.inboundSource);
                FuseNetwork.breakLink(level, pos, be.inboundSource);
                be.inboundSource = null;
            }
            // Chain burns use the configured chain delay for the fuse as well; manual and direct
            // burns get the tier's full default fuse.
            int delay = be.isChain
                ? TFCDynamiteConfig.SERVER.fuseCord.chainDelayTicks.get()
                : be.tier.defaultFuseTicks;
            be.fuseTicks    = delay;
            be.maxFuseTicks = delay;
            be.fuseState    = FuseState.FUSE_BURNING;
            // Sets LIT in the block state now that the fuse itself is burning.
            level.setBlock(pos, state.setValue(PlacedDynamiteBlock.LIT, true), Block.UPDATE_ALL);
            be.syncToClient();
            // Kick off the next hop in any outbound link chain.
            be.kickOffOutboundCords(level, pos);
            return;
        }

        // FUSE_BURNING — time to detonate
        if (be.fuseTicks > 0) return;

        // Capture link state before detonate
        List<BlockPos> links = List.copyOf(be.linkedPositions);
        boolean chain           = be.isChain;
        BlockPos source         = be.inboundSource;
        int manualTicks         = be.tier.defaultFuseTicks;

        // The links and inbound source are captured above and cleared before the block is removed,
        // so propagate works from the snapshot rather than from this entity.
        be.linkedPositions.clear();
        be.inboundSource = null;

        // Remove block and fire explosion
        level.removeBlock(pos, false);
        if (state.getBlock() instanceof PlacedDynamiteBlock dynamiteBlock)
            dynamiteBlock.onDetonate(level, pos, state, be);

        // Advancement: trigger for the nearest player within 64 blocks
        if (level.getNearestPlayer(pos.getX(), pos.getY(), pos.getZ(), 64.0, false)
                instanceof ServerPlayer sp)
            DynamiteDetonatedTrigger.INSTANCE.trigger(sp);

        // Chain continues via shared propagation logic
        FuseNetwork.propagate(level, pos, source, links, chain, manualTicks);
    }

    /** Directly ignite the full fuse with the tier's default fuse time. */
    public void igniteDirectly()
    {
        if (fuseState != FuseState.IDLE) return;
        fuseTicks    = tier.defaultFuseTicks;
        maxFuseTicks = tier.defaultFuseTicks;
        isChain      = false;
        inboundSource = null;
        fuseState    = FuseState.FUSE_BURNING;
        syncToClient();
    }

    /** Start cord countdown. isChain flag distinguishes chain vs manual burns. */
    public void startCordBurn(BlockPos litFrom, boolean fromChain)
    {
        // Ignored unless IDLE; the cord always lasts the configured chain delay and records
        // litFrom so the inbound link can be broken when the cord finishes.
        if (fuseState != FuseState.IDLE) return;
        int delay    = TFCDynamiteConfig.SERVER.fuseCord.chainDelayTicks.get();
        fuseTicks    = delay;
        maxFuseTicks = delay;
        isChain      = fromChain;
        inboundSource = litFrom;
        fuseState    = FuseState.CORD_BURNING;
        syncToClient();
    }

    /**
     * Start a manual cord burn lasting {@code travelTicks}. {@code isChain} stays
     * {@code false} so the following fuse uses the tier's default fuse time.
     */
    public void startCordBurnManual(BlockPos litFrom, int travelTicks)
    {
        // travelTicks is used as given, so it alone sets how long the cord burns before the fuse
        // starts.
        if (fuseState != FuseState.IDLE) return;
        fuseTicks     = travelTicks;
        maxFuseTicks  = travelTicks;
        isChain       = false;
        inboundSource = litFrom;
        fuseState     = FuseState.CORD_BURNING;
        syncToClient();
    }

    /** Ignite as a chain-lit block using the chain delay. */
    public void igniteChain()
    {
        // Skips the cord phase and starts the fuse at the configured chain delay; isChain is set
        // so the flag handed to FuseNetwork.propagate on detonation is true.
        if (fuseState != FuseState.IDLE) return;
        int delay = TFCDynamiteConfig.SERVER.fuseCord.chainDelayTicks.get();
        fuseTicks     = delay;
        maxFuseTicks  = delay;
        isChain       = true;
        inboundSource  = null;
        fuseState     = FuseState.FUSE_BURNING;
        syncToClient();
    }

    /**
     * Start cord-burn on every outgoing-linked BE that is still idle, skipping
     * {@code inboundSource} to avoid a bounce back.
     */
    public void kickOffOutboundCords(Level level, BlockPos fromPos)
    {
        // Only the server starts cords; iterating over a copy keeps the loop valid if the list
        // changes while targets are started.
        if (level.isClientSide() || linkedPositions.isEmpty()) return;
        for (BlockPos tgt : List.copyOf(linkedPositions))
        {
            if (tgt.equals(inboundSource)) continue;
            BlockEntity tgtBe = level.getBlockEntity(tgt);
            if (tgtBe instanceof PlacedDynamiteBlockEntity dynBe)
            {
                // Targets already counting down are left alone, so a cycle of links cannot restart
                // a block that is already burning.
                if (dynBe.getFuseState() != FuseState.IDLE) continue;
                // Chain burns hand on the chain flag and the config delay; manual burns pass this
                // block's current fuseTicks as the target's cord travel time.
                if (isChain) dynBe.startCordBurn(fromPos, true);
                else         dynBe.startCordBurnManual(fromPos, this.fuseTicks);
            }
            else if (tgtBe instanceof FuseObserverBlockEntity obsBe
                    && obsBe.getFuseState() == FuseObserverBlockEntity.FuseState.IDLE)
            {
                // Fuse observers are started only when idle and receive the same chain flag.
                obsBe.startCordBurn(fromPos, isChain);
            }
        }
    }

    // ── Link management ──────────────────────────────────────────────────────

    public List<BlockPos> getLinkedPositions() { return Collections.unmodifiableList(linkedPositions); }
    public boolean isLinked()              { return !linkedPositions.isEmpty(); }
    public boolean isLinkedTo(BlockPos p)  { return linkedPositions.contains(p); }

    /**
     * Duplicates are ignored, and clients are updated only when the list actually changes.
     */
    public void addLink(BlockPos pos)
    {
        if (!linkedPositions.contains(pos)) { linkedPositions.add(pos); syncToClient(); }
    }

    /**
     * Sends an update only when the position was present.
     */
    public void removeLink(BlockPos pos)
    {
        if (linkedPositions.remove(pos)) syncToClient();
    }

    /**
     * Returns early on an empty list so no needless packet is sent.
     */
    public void clearAllLinks()
    {
        if (linkedPositions.isEmpty()) return;
        linkedPositions.clear();
        syncToClient();
    }

    // ── Accessors ────────────────────────────────────────────────────────────

    public FuseState      getFuseState()    { return fuseState; }
    public int            getFuseTicks()    { return fuseTicks; }
    public int            getMaxFuseTicks() { return maxFuseTicks; }
    @Nullable public BlockPos getInboundSource() { return inboundSource; }
    public DynamiteTier   getTier()         { return tier; }
    public BlastMode      getMode()         { return mode; }

    /** True for chain ignitions, false for direct and manual ignitions. */
    public boolean        isChain() { return isChain; }

    @Nullable public UUID getPlacerUUID() { return placerUUID; }
    /**
     * Like setMode, this marks the entity dirty for saving but does not push an update to clients.
     */
    public void setPlacerUUID(@Nullable UUID uuid)
    {
        this.placerUUID = uuid;
        setChanged();
    }

    public void setMode(BlastMode mode)
    {
        this.mode = mode;
        setChanged();
    }

    // ── Sync ─────────────────────────────────────────────────────────────────

    public void syncToClient()
    {
        // Does nothing on the client or before the entity has a level; on the server, passing the
        // same state as old and new triggers a block update that sends getUpdatePacket to watching
        // clients, and setChanged flags the entity for saving.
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

    /**
     * The client receives the full saved NBT, including fuse state, ticks, links and placer UUID.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries)
    {
        CompoundTag t = new CompoundTag();
        saveAdditional(t, registries);
        return t;
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        // Optional entries are omitted when null or empty; loadAdditional turns their absence back
        // into null or an empty list.
        super.saveAdditional(tag, registries);
        tag.putString("FuseState",    fuseState.name());
        tag.putInt("FuseTicks",       fuseTicks);
        tag.putInt("MaxFuseTicks",    maxFuseTicks);
        tag.putBoolean("IsChain",     isChain);
        tag.putString("Mode",         mode.getSerializedName());
        if (inboundSource != null) tag.put("InboundSource", NbtUtils.writeBlockPos(inboundSource));
        if (placerUUID != null) tag.putUUID("PlacerUUID", placerUUID);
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
        // Missing or unrecognised state names load as IDLE, so an unknown value stops the
        // countdown instead of failing.
        this.fuseState    = switch (tag.getString("FuseState"))
        {
            case "CORD_BURNING"  -> FuseState.CORD_BURNING;
            case "FUSE_BURNING"  -> FuseState.FUSE_BURNING;
            default              -> FuseState.IDLE;
        };
        this.fuseTicks    = tag.getInt("FuseTicks");
        this.maxFuseTicks = tag.getInt("MaxFuseTicks");
        this.isChain      = tag.getBoolean("IsChain");
        this.placerUUID   = tag.hasUUID("PlacerUUID") ? tag.getUUID("PlacerUUID") : null;
        this.inboundSource = NbtUtils.readBlockPos(tag, "InboundSource").orElse(null);
        // Only the serialized name "tunnel" maps to TUNNEL; anything else, including a missing
        // key, loads as BLAST.
        this.mode         = switch (tag.getString("Mode")) { case "tunnel" -> BlastMode.TUNNEL; default -> BlastMode.BLAST; };
        // Cleared first so a repeated load or client update replaces the links rather than
        // appending to them.
        linkedPositions.clear();
        if (tag.contains("LinkedPositions", Tag.TAG_LIST))
        {
            // Each position is read back as the int array that NbtUtils.writeBlockPos wrote;
            // entries without exactly three coordinates are skipped.
            ListTag list = tag.getList("LinkedPositions", Tag.TAG_INT_ARRAY);
            for (int i = 0; i < list.size(); i++)
            {
                int[] c = list.getIntArray(i);
                if (c.length == 3) linkedPositions.add(new BlockPos(c[0], c[1], c[2]));
            }
        }
    }
}
