package io.github.pellatro.tfcdynamite.common.block;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.common.blockentity.FuseObserverBlockEntity;
import io.github.pellatro.tfcdynamite.common.blockentity.PlacedDynamiteBlockEntity;
import io.github.pellatro.tfcdynamite.common.blockentity.PlungerBlockEntity;
import io.github.pellatro.tfcdynamite.item.FuseCordItem;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Detonator plunger. When right-clicked with an empty hand it toggles its
 * pressed state and starts a cord burn to every linked dynamite block and
 * fuse observer.
 */
public class PlungerBlock extends BaseEntityBlock {

    /**
     * Boolean block-state flag. It flips on every successful press and is never reset here, so it
     * records the press count's parity rather than a momentary "held down" state.
     */
    public static final BooleanProperty PRESSED =
            BooleanProperty.m_61465_("pressed");

    // 10×13×10 px column, flush to ground
    private static final VoxelShape SHAPE =
            Block.m_49796_(3, 0, 3, 13, 13, 13);

    public PlungerBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(1.0f)
                .m_60955_()
                .m_60910_());
        // Default state starts unpressed. Placement repeats this explicitly below.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(PRESSED, false));
    }

    // ── BlockState ────────────────────────────────────────────────
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        b.m_61104_(PRESSED);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level,
                              BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    // ── Placement ─────────────────────────────────────────────────
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Placement is refused (null) unless the clicked face is Direction.UP and m_7898_ accepts
        // the default state at the target position.
        if (ctx.m_43719_() != Direction.UP) return null;
        if (!this.m_7898_(this.m_49966_(), ctx.m_43725_(), ctx.m_8083_()))
            return null;
        return this.m_49966_().m_61124_(PRESSED, false);
    }

    /**
     * Support rule: the block below must report a sturdy face toward Direction.UP. The same check
     * drives both placement and the neighbour update below.
     */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir,
                              BlockState neighbour, LevelAccessor level,
                              BlockPos pos, BlockPos neighbourPos) {
        // Only a change from below can remove the support, so other directions skip the check.
        // When it fails, the plunger turns into Blocks.f_50016_'s default state.
        if (dir == Direction.DOWN && !this.m_7898_(state, level, pos))
            return Blocks.f_50016_.m_49966_();
        return super.m_7417_(state, dir, neighbour, level, pos, neighbourPos);
    }

    // ── Interaction ───────────────────────────────────────────────
    @Override
    public InteractionResult m_6227_(BlockState state, Level level,
                                     BlockPos pos, Player player,
                                     InteractionHand hand,
                                     BlockHitResult hit) {
        // Fuse cord: link dynamite
        ItemStack held = player.m_21120_(hand);
        // Fuse cord is checked before the empty-hand rule, so a held cord is handed to the item
        // even though the hand is not empty.
        if (held.m_41720_() instanceof FuseCordItem fuseCord)
            return fuseCord.onUsedOnPlunger(state, level, pos, player, hand);

        // Only an empty hand presses the plunger
        if (!held.m_41619_()) return InteractionResult.PASS;
        // Client side answers SUCCESS before any link check. Whether anything fires is decided
        // only on the server.
        if (level.m_5776_()) return InteractionResult.SUCCESS;

        BlockEntity be = level.m_7702_(pos);
        // Without the expected block entity the click falls through as PASS rather than FAIL.
        if (!(be instanceof PlungerBlockEntity plungerBe))
            return InteractionResult.PASS;

        // Guard: nothing linked
        if (!plungerBe.isLinked()) {
            player.m_5661_(
                    Component.m_237113_("§cNo dynamite connected."), true);
            // FAIL here leaves the PRESSED state and sound untouched, because nothing has been
            // changed yet.
            return InteractionResult.FAIL;
        }

        // ── Press the plunger ─────────────────────────────────────
        level.m_7731_(pos,
                state.m_61124_(PRESSED, !state.m_61143_(PRESSED)),
                3);
        // Toggle and sound happen before any target is inspected, so they still occur when the
        // loop below finds no valid node and the method ends in FAIL.
        level.m_5594_(null, pos, SoundEvents.f_12632_,
                SoundSource.BLOCKS, 0.6f, 0.8f);

        // ── Start a cord burn to every linked node ────────────────
        int queued = 0;
        // Loops over a snapshot, so link changes made by the startCordBurn calls cannot disturb
        // the iteration.
        for (BlockPos linked : java.util.List.copyOf(plungerBe.getLinkedPositions())) {
            BlockState linkedState = level.m_8055_(linked);
            // Targets are classified by block type first. A matching block counts as queued even
            // if its block entity is missing and no burn actually starts.
            if (linkedState.m_60734_() instanceof PlacedDynamiteBlock) {
                TFCDynamite.LOGGER.debug(
                    "PlungerBlock: starting cord burn at {} from plunger {}",
                    linked, pos);
                BlockEntity linkedBe = level.m_7702_(linked);
                if (linkedBe instanceof PlacedDynamiteBlockEntity dynBe)
                    dynBe.startCordBurn(pos, true);
                // Counting here, not inside the instanceof branch, ties the "already detonated"
                // message only to targets whose block is gone.
                queued++;
                continue;
            }
            if (linkedState.m_60734_() instanceof FuseObserverBlock) {
                TFCDynamite.LOGGER.debug(
                    "PlungerBlock: starting cord burn to observer {} from plunger {}",
                    linked, pos);
                BlockEntity linkedBe2 = level.m_7702_(linked);
                if (linkedBe2 instanceof FuseObserverBlockEntity fobe)
                    fobe.startCordBurn(pos, true);
                queued++;
                continue;
            }
            // Stale links are skipped but not removed, so they stay linked and are checked again
            // on the next press.
            TFCDynamite.LOGGER.debug(
                "PlungerBlock: link target {} is no longer a valid node, skipping", linked);
        }

        // Notify player if nothing was fired — all linked nodes are gone.
        if (queued == 0) {
            player.m_5661_(
                Component.m_237113_("§eAll linked dynamite has already detonated."),
                true);
            // All links are stale at this point, yet PRESSED has already flipped above.
            return InteractionResult.FAIL;
        }

        return InteractionResult.SUCCESS;
    }

    // ── Lifecycle ─────────────────────────────────────────────────

    /**
     * Strip all links, notifying the remote PlacedDynamiteBlocks
     * so they no longer reference this plunger once it is removed.
     */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos,
                        BlockState newState, boolean isMoving) {
        // Cleanup runs only when the block type changes. A PRESSED toggle also replaces the state,
        // and it must not strip the links.
        if (!state.m_60713_(newState.m_60734_())) {
            if (!level.m_5776_()) {
                BlockEntity be = level.m_7702_(pos);
                if (be instanceof PlungerBlockEntity plungerBe && plungerBe.isLinked()) {
                    // Snapshot copy, because removeLink may change the set being iterated. Only
                    // PlacedDynamiteBlockEntity targets get removeLink; observer targets are left
                    // alone.
                    for (BlockPos linked : java.util.List.copyOf(plungerBe.getLinkedPositions())) {
                        BlockEntity linkedBe = level.m_7702_(linked);
                        if (linkedBe instanceof PlacedDynamiteBlockEntity link)
                            link.removeLink(pos);
                    }
                    TFCDynamite.LOGGER.debug("PlungerBlock: broke all links on removal at {}", pos);
                }
            }
            // Called only on a real type change, matching the guard above.
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    // ── BlockEntity ───────────────────────────────────────────────
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PlungerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null registers no ticker, so the block entity only holds link data.
        return null; // plunger has no tick logic
    }
}
