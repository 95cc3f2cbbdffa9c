package io.github.pellatro.tfcdynamite.common.blockentity;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.common.block.FuseNetwork;
import io.github.pellatro.tfcdynamite.common.block.FuseObserverBlock;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tracks all mutable state for a placed {@link io.github.pellatro.tfcdynamite.common.block.FuseObserverBlock}.
 *
 * <h2>Fuse state machine</h2>
 * <pre>
 *   IDLE
 *     │
 *     ├─[handleSignal()]──► FUSE_BURNING
 *     │
 *     └─[startCordBurn()]─► CORD_BURNING
 *
 *   CORD_BURNING ──(tick reaches 0)──► unlink inbound source ──► FUSE_BURNING ──► kick off outbound cords
 *
 *   FUSE_BURNING ──(tick reaches 0)──► fire all links ──► powered pulse ──► IDLE
 * </pre>
 *
 * <h2>CORD_BURNING</h2>
 * Lasts {@code fuseCord.chainDelayTicks} game ticks, then transitions to FUSE_BURNING.
 *
 * <h2>FUSE_BURNING</h2>
 * Lasts {@code fuseCord.chainDelayTicks} game ticks for a chain reaction, otherwise
 * {@code fuseObserver.fuseTicks}, then propagates the fire to all linked positions and
 * outputs a brief powered pulse.
 *
 * @see io.github.pellatro.tfcdynamite.common.block.FuseObserverBlock
 * @see io.github.pellatro.tfcdynamite.common.block.FuseNetwork
 */
public class FuseObserverBlockEntity extends BlockEntity {

    public enum FuseState {
        /** No active burn. Waiting for signal or ignition. */
        IDLE,
        /**
         * Cord ignition delay before the internal fuse starts.
         */
        CORD_BURNING,
        /**
         * Internal fuse is burning.
         * Fires all linked positions when the counter reaches zero.
         */
        FUSE_BURNING
    }

    // ── Output link storage ───────────────────────────────────────────────────

    private final List<BlockPos> linkedPositions = new ArrayList<>();

    // ── Fuse state ────────────────────────────────────────────────────────────

    /** Current fuse state. */
    private FuseState fuseState = FuseState.IDLE;

    /** Ticks remaining in the current state. */
    private int fuseTicks = 0;

    /** Maximum fuse ticks for the current burn. */
    private int maxFuseTicks = 0;

    /** True when the current burn is part of a chain reaction. */
    private boolean isChain = false;

    /**
     * Position this observer received its signal or ignition from.
     * When the cord delay expires it is removed from the links and its link is broken.
     */
    @Nullable
    private BlockPos inboundSource = null;

    /** Remaining powered-pulse ticks. While > 0 the block outputs redstone signal. */
    private int powerTicks = 0;

    /** Maximum pulse duration. */
    private int maxPowerTicks = 0;

    // ── Constructor ───────────────────────────────────────────────────────────

    public FuseObserverBlockEntity(BlockPos pos, BlockState state) {
        // The type must already be registered, because get() fails before registration.
        super(ModBlockEntities.FUSE_OBSERVER_BE.get(), pos, state);
    }

    // ── Server tick ───────────────────────────────────────────────────────────

    public static void serverTick(Level level, BlockPos pos, BlockState state, FuseObserverBlockEntity be) {

        // ── Active burn (CORD_BURNING or FUSE_BURNING) ────────────────────────
        if (be.fuseState != FuseState.IDLE) {
            // Decrementing before the checks means a burn set to N ticks ends on the Nth tick
            // after it starts. A value of 0 reaches -1 and ends on the first tick.
            be.fuseTicks--;

            // A client packet goes out on even ticks only, which halves the traffic. Odd ticks
            // still mark the entity dirty so the counter gets saved.
            if (be.fuseTicks % 2 == 0) be.syncToClient();
            else be.setChanged();

            if (be.fuseState == FuseState.CORD_BURNING) {
                if (be.fuseTicks > 0) return;
                // Cord delay expired — start the internal fuse.
                // The burned inbound cord is unlinked and broken.
                if (be.inboundSource != null) {
                    // This uses List.remove(Object), which compares by equals. It keeps the spent
                    // source out of the list that is handed to propagate when the fuse expires.
                    be.linkedPositions.remove(be.inboundSource);
                    FuseNetwork.breakLink(level, pos, be.inboundSource);
                    be.inboundSource = null;
                }
                // The fuse length depends on isChain: chainDelayTicks for a chain reaction,
                // otherwise fuseObserver.fuseTicks.
                int ticks = be.isChain
                        ? TFCDynamiteConfig.SERVER.fuseCord.chainDelayTicks.get()
                        : TFCDynamiteConfig.SERVER.fuseObserver.fuseTicks.get();
                be.fuseTicks    = ticks;
                be.maxFuseTicks = ticks;
                be.fuseState    = FuseState.FUSE_BURNING;
                level.setBlock(pos, state.setValue(FuseObserverBlock.LIT, true), Block.UPDATE_ALL);
                be.syncToClient();
                // This runs after the state becomes FUSE_BURNING, so a re-entrant startCordBurn or
                // handleSignal on this observer returns early.
                FuseNetwork.kickOffObserverOutboundCords(level, pos, be);

            } else {
                // FUSE_BURNING
                if (be.fuseTicks > 0) return;

                TFCDynamite.LOGGER.debug("FuseObserverBE: fuse expired at {} — firing", pos);
                // Take a snapshot before the clear below. propagate then iterates a fixed list
                // even if it adds or removes links on this entity.
                List<BlockPos> links = List.copyOf(be.linkedPositions);
                // Capture isChain before it is reset below; with preserve_chain_speed off the chain
                // goes on at the slow, full-fuse speed.
                boolean chain = be.isChain && TFCDynamiteConfig.SERVER.fuseObserver.preserveChainSpeed.get();

                // Reset to IDLE and unlit before propagating, so a signal that comes back to this
                // observer during propagate passes the guards in handleSignal.
                be.fuseState    = FuseState.IDLE;
                be.fuseTicks    = 0;
                be.isChain      = false;
                be.inboundSource = null;

                level.setBlock(pos, state.setValue(FuseObserverBlock.LIT, false), Block.UPDATE_ALL);
                be.linkedPositions.clear();
                be.syncToClient();

                // Brief powered pulse so redstone circuitry can respond.
                int outputTicks  = TFCDynamiteConfig.SERVER.fuseObserver.redstoneOutputTicks.get();
                be.powerTicks    = outputTicks;
                be.maxPowerTicks = outputTicks;
                // Re-read the state because the line above changed it. Using the tick's state here
                // would set LIT back to true.
                level.setBlock(pos, level.getBlockState(pos).setValue(FuseObserverBlock.POWERED, true), Block.UPDATE_ALL);
                level.updateNeighborsAt(pos, level.getBlockState(pos).getBlock());
                be.syncToClient();

                int chainDelay = TFCDynamiteConfig.SERVER.fuseCord.chainDelayTicks.get();
                FuseNetwork.propagate(level, pos, null, links, chain, chainDelay);
            }
            // The pulse countdown starts on the next tick. With redstoneOutputTicks = 4, POWERED
            // is cleared on the 4th tick after firing.
            return;
        }

        // ── Power pulse countdown ─────────────────────────────────────────────
        if (be.powerTicks <= 0) return;

        be.powerTicks--;
        if (be.powerTicks % 2 == 0) be.syncToClient();
        else be.setChanged();

        if (be.powerTicks == 0) {
            BlockState current = level.getBlockState(pos);
            // Clear POWERED only if the block at pos still has that property.
            if (current.hasProperty(FuseObserverBlock.POWERED)) {
                level.setBlock(pos, current.setValue(FuseObserverBlock.POWERED, false), Block.UPDATE_ALL);
                level.updateNeighborsAt(pos, current.getBlock());
            }
            be.syncToClient();
        }
    }

    // ── Public burn entry points ──────────────────────────────────────────────

    /**
     * Starts the cord ignition delay (CORD_BURNING phase).
     * Sets the inbound source to the position that ignited it.
     *
     * @param litFrom the block that ignited this observer
     * @param isChain true if this is part of a chain reaction
     */
    public void startCordBurn(BlockPos litFrom, boolean isChain) {
        // Ignition is accepted only from IDLE. A second ignition during a burn is dropped and the
        // first inboundSource is kept.
        if (fuseState != FuseState.IDLE) return;

        // The cord delay is always chainDelayTicks. isChain only changes the length of the fuse
        // that follows.
        int cordDelay = TFCDynamiteConfig.SERVER.fuseCord.chainDelayTicks.get();
        fuseTicks    = cordDelay;
        maxFuseTicks = cordDelay;
        this.isChain = isChain;
        inboundSource = litFrom;
        fuseState    = FuseState.CORD_BURNING;
        syncToClient();
    }

    /**
     * Immediately starts the internal fuse (FUSE_BURNING phase).
     *
     * @param sourcePos the block that signalled this observer
     * @param isChain   true if part of a chain reaction
     */
    public void handleSignal(BlockPos sourcePos, boolean isChain) {
        // Server side only. level stays null until the entity is attached to a world.
        if (level == null || level.isClientSide()) return;
        // Only respond to signals when idle and not already lit (re-entrancy guard).
        if (fuseState != FuseState.IDLE) return;

        BlockState state = level.getBlockState(worldPosition);
        // A block that is already lit is ignored even when the entity state is IDLE.
        if (state.getValue(FuseObserverBlock.LIT)) return;

        int ticks = isChain
                ? TFCDynamiteConfig.SERVER.fuseCord.chainDelayTicks.get()
                : TFCDynamiteConfig.SERVER.fuseObserver.fuseTicks.get();

        fuseTicks    = ticks;
        maxFuseTicks = ticks;
        this.isChain  = isChain;
        inboundSource = sourcePos;
        fuseState    = FuseState.FUSE_BURNING;
        level.setBlock(worldPosition, state.setValue(FuseObserverBlock.LIT, true), Block.UPDATE_ALL);
        syncToClient();

        TFCDynamite.LOGGER.debug("FuseObserverBE: direct signal at {} from {} (chain={}, ticks={})",
                worldPosition, sourcePos, isChain, ticks);
    }

    // ── Getters ───────────────────────────────────────────────────────────────

    public FuseState    getFuseState()     { return fuseState; }
    public int          getFuseTicks()     { return fuseTicks; }
    public int          getMaxFuseTicks()  { return maxFuseTicks; }
    @Nullable
    public BlockPos     getInboundSource() { return inboundSource; }
    public boolean      isChain()          { return isChain; }
    public int          getPowerTicks()    { return powerTicks; }
    public int          getMaxPowerTicks() { return maxPowerTicks; }
    /**
     * This is a read-only view. Callers see later changes but cannot modify the list.
     */
    public List<BlockPos> getLinkedPositions() { return Collections.unmodifiableList(linkedPositions); }
    public boolean isLinked()                 { return !linkedPositions.isEmpty(); }
    public boolean isLinkedTo(BlockPos pos)   { return linkedPositions.contains(pos); }

    // ── Link management ───────────────────────────────────────────────────────

    public void addLink(BlockPos pos) {
        // Links hold no duplicates. A client sync happens only when the list actually changes.
        if (!linkedPositions.contains(pos)) {
            linkedPositions.add(pos);
            syncToClient();
        }
    }

    public void removeLink(BlockPos pos) {
        if (linkedPositions.remove(pos)) syncToClient();
    }

    public void clearAllLinks() {
        if (linkedPositions.isEmpty()) return;
        linkedPositions.clear();
        syncToClient();
    }

    // ── Network helpers ───────────────────────────────────────────────────────

    public void syncToClient() {
        // Sending the same old and new state forces the client to re-request the update packet.
        // setChanged marks the data for saving.
        if (level == null || level.isClientSide()) return;
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        setChanged();
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag carries every saved field, so the client copy mirrors the server's state
        // and links.
        CompoundTag t = new CompoundTag();
        saveAdditional(t, registries);
        return t;
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Stored by enum name. Renaming a constant makes old saves load as IDLE.
        tag.putString("FuseState",    fuseState.name());
        tag.putInt   ("FuseTicks",    fuseTicks);
        tag.putInt   ("MaxFuseTicks", maxFuseTicks);
        tag.putBoolean("IsChain",     isChain);
        tag.putInt   ("PowerTicks",   powerTicks);
        tag.putInt   ("MaxPowerTicks",maxPowerTicks);
        // Optional keys are left out when empty. Loading treats a missing key as null or as no
        // links.
        if (inboundSource != null) {
            tag.put("InboundSource", NbtUtils.writeBlockPos(inboundSource));
        }
        if (!linkedPositions.isEmpty()) {
            ListTag list = new ListTag();
            for (BlockPos p : linkedPositions) list.add(NbtUtils.writeBlockPos(p));
            tag.put("LinkedPositions", list);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing or unknown name falls back to IDLE. A missing numeric key reads as 0.
        fuseState = switch (tag.getString("FuseState")) {
            case "CORD_BURNING"  -> FuseState.CORD_BURNING;
            case "FUSE_BURNING"  -> FuseState.FUSE_BURNING;
            default              -> FuseState.IDLE;
        };
        fuseTicks     = tag.getInt("FuseTicks");
        maxFuseTicks  = tag.getInt("MaxFuseTicks");
        isChain       = tag.getBoolean("IsChain");
        powerTicks    = tag.getInt("PowerTicks");
        maxPowerTicks = tag.getInt("MaxPowerTicks");
        inboundSource = NbtUtils.readBlockPos(tag, "InboundSource").orElse(null);

        // Clear first so a reload replaces the list. An update tag that omits LinkedPositions then
        // empties the client copy.
        linkedPositions.clear();
        // The entries are the int-array tags written by writeBlockPos.
        if (tag.contains("LinkedPositions", Tag.TAG_LIST)) {
            ListTag list = tag.getList("LinkedPositions", Tag.TAG_INT_ARRAY);
            for (int i = 0; i < list.size(); i++) {
                int[] c = list.getIntArray(i);
                // Entries that are not exactly three ints are skipped.
                if (c.length == 3) linkedPositions.add(new BlockPos(c[0], c[1], c[2]));
            }
        }
    }
}
