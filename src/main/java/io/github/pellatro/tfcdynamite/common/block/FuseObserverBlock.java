package io.github.pellatro.tfcdynamite.common.block;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.common.blockentity.FuseObserverBlockEntity;
import io.github.pellatro.tfcdynamite.common.blockentity.ModBlockEntities;
import io.github.pellatro.tfcdynamite.common.blockentity.PlacedDynamiteBlockEntity;
import io.github.pellatro.tfcdynamite.item.FuseCordItem;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Fuse observer block — a player-placeable fuse network node.
 *
 * <h3>Signal inputs</h3>
 * <ul>
 *   <li><b>Cord</b> — using a {@link io.github.pellatro.tfcdynamite.item.FuseCordItem}
 *       on the block is delegated to {@link FuseCordItem#onUsedOnObserver}.</li>
 *   <li><b>Redstone</b> — standard Minecraft redstone neighbour signal.
 *       A <em>rising edge</em> (unpowered → powered) triggers
 *       {@link FuseObserverBlockEntity#handleSignal} with {@code sourcePos}
 *       set to the neighbour position that caused the update.
 *       Turning the signal off does <em>not</em> trigger anything.</li>
 * </ul>
 *
 * <h3>Block states</h3>
 * <ul>
 *   <li>{@code lit} — the observer fuse has been lit.</li>
 *   <li>{@code powered} — the observer is emitting a redstone output.</li>
 * </ul>
 */
public class FuseObserverBlock extends BaseEntityBlock {

    /** True once the observer fuse has been lit. */
    public static final BooleanProperty LIT     = BooleanProperty.m_61465_("lit");
    /** True while the observer is emitting a redstone output. */
    public static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");

    /**
     * The shape is 12 wide on both horizontal axes (2 to 14) and 10 high, centred horizontally.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(2, 0, 2, 14, 10, 14);

    /**
     * Re-entrancy guard: set to {@code true} while {@link #m_6861_} is
     * calling {@link FuseObserverBlockEntity#handleSignal}, so neighbour
     * updates caused by it are ignored.
     */
    private boolean isProcessingRedstone = false;

    public FuseObserverBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(1.0f).m_60955_());
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(LIT, false)
                .m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{LIT, POWERED});
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public boolean m_7899_(BlockState state) {
        return true;
    }

    // ── redstone emission ─────────────────────────────────────────────────

    /**
     * Returns a full-signal redstone output (15) when {@link #POWERED} is
     * {@code true}, zero otherwise.
     */
    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The direction argument is ignored, so the same level is emitted on every side.
        return state.m_61143_(POWERED) ? 15 : 0;
    }

    // ── redstone detection ────────────────────────────────────────────────

    /**
     * Fires on every neighbour update. If this position is now receiving
     * redstone power — and the observer is neither powered nor lit, and is
     * linked — the update is treated as a detonation signal.
     */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos,
                         Block block, BlockPos neighborPos, boolean isMoving) {
        if (level.m_5776_() || isProcessingRedstone) return;

        // Check that we are now receiving power (not losing it).
        boolean powered = level.m_276867_(pos);
        // Only the current input is read. Repeated updates while powered are screened out by the
        // POWERED and LIT checks below, not by a stored previous input.
        if (!powered) return;

        // Already emitting — ignore further redstone noise.
        if (state.m_61143_(POWERED)) return;

        // Already lit — ignore.
        if (state.m_61143_(LIT)) return;

        if (level.m_7702_(pos) instanceof FuseObserverBlockEntity be) {
            // An unlinked observer ignores redstone. Power applied before linking only counts once
            // a later neighbour update arrives.
            if (!be.isLinked()) return;
            // The guard is a field on the block, and ModBlocks registers a single instance. While
            // one observer is handling a signal, redstone updates to every observer are ignored.
            isProcessingRedstone = true;
            try {
                TFCDynamite.LOGGER.debug(
                        "FuseObserverBlock: redstone input at {} — lighting observer fuse", pos);
                // The neighbour that caused the update becomes the signal source.
                be.handleSignal(neighborPos, true);
            } finally {
                // The reset sits in finally, so the guard is cleared even if handleSignal throws.
                isProcessingRedstone = false;
            }
        }
    }

    // ── cord interaction ──────────────────────────────────────────────────

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                      Player player, InteractionHand hand,
                                      BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // Only fuse cord is handled here. Any other item returns PASS.
        if (held.m_41720_() instanceof FuseCordItem fuseCordItem) {
            return fuseCordItem.onUsedOnObserver(state, level, pos, player, hand);
        }
        return InteractionResult.PASS;
    }

    // ── block removal ─────────────────────────────────────────────────────

    /**
     * Removes this observer from the link lists of its linked dynamite and
     * observer partners when the block is replaced by a different block.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void m_6810_(BlockState state, Level level, BlockPos pos,
                         BlockState newState, boolean isMoving) {
        // Both the link cleanup and the super call run only when the block itself changes. A
        // change to LIT or POWERED alone keeps the links.
        if (!state.m_60713_(newState.m_60734_())) {
            if (!level.m_5776_()) {
                // Break all links from the partner side.
                BlockEntity be = level.m_7702_(pos);
                if (be instanceof FuseObserverBlockEntity observerBe && observerBe.isLinked()) {
                    // Iterates a snapshot. Partners other than dynamite or observer entities keep
                    // their link to this position.
                    for (BlockPos partner : List.copyOf(observerBe.getLinkedPositions())) {
                        BlockEntity partnerBe = level.m_7702_(partner);
                        if (partnerBe instanceof PlacedDynamiteBlockEntity dynBe) {
                            dynBe.removeLink(pos);
                        } else if (partnerBe instanceof FuseObserverBlockEntity partnerObserverBe) {
                            partnerObserverBe.removeLink(pos);
                        }
                    }
                    TFCDynamite.LOGGER.debug("FuseObserverBlock: broke all links on removal at {}", pos);
                }
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    // ── block entity ──────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FuseObserverBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Returns a ticker only when the level check passes. A null result means the entity does
        // not tick.
        if (level.m_5776_()) return null;
        return m_152132_(type,
                ModBlockEntities.FUSE_OBSERVER_BE.get(),
                (level1, pos, state1, be) ->
                        FuseObserverBlockEntity.serverTick(level1, pos, state1, (FuseObserverBlockEntity) be));
    }
}
