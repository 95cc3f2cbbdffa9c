package io.github.pellatro.tfcdynamite.common.block;

import com.mojang.serialization.MapCodec;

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
import net.minecraft.world.ItemInteractionResult;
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

    public static final MapCodec<FuseObserverBlock> CODEC = MapCodec.unit(FuseObserverBlock::new);

    /** True once the observer fuse has been lit. */
    public static final BooleanProperty LIT     = BooleanProperty.create("lit");
    /** True while the observer is emitting a redstone output. */
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    /**
     * The shape is 12 wide on both horizontal axes (2 to 14) and 10 high, centred horizontally.
     */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 10, 14);

    /**
     * Re-entrancy guard: set to {@code true} while {@link #neighborChanged} is
     * calling {@link FuseObserverBlockEntity#handleSignal}, so neighbour
     * updates caused by it are ignored.
     */
    private boolean isProcessingRedstone = false;

    public FuseObserverBlock() {
        super(BlockBehaviour.Properties.of().strength(1.0f).noOcclusion());
        registerDefaultState(this.stateDefinition.any()
                .setValue(LIT, false)
                .setValue(POWERED, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, POWERED);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        return true;
    }

    // ── redstone emission ─────────────────────────────────────────────────

    /**
     * Returns a full-signal redstone output (15) when {@link #POWERED} is
     * {@code true}, zero otherwise.
     */
    @Override
    public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The direction argument is ignored, so the same level is emitted on every side.
        return state.getValue(POWERED) ? 15 : 0;
    }

    // ── redstone detection ────────────────────────────────────────────────

    /**
     * Fires on every neighbour update. If this position is now receiving
     * redstone power — and the observer is neither powered nor lit, and is
     * linked — the update is treated as a detonation signal.
     */
    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos,
                         Block block, BlockPos neighborPos, boolean isMoving) {
        if (level.isClientSide() || isProcessingRedstone) return;

        // Check that we are now receiving power (not losing it).
        boolean powered = level.hasNeighborSignal(pos);
        // Only the current input is read. Repeated updates while powered are screened out by the
        // POWERED and LIT checks below, not by a stored previous input.
        if (!powered) return;

        // Already emitting — ignore further redstone noise.
        if (state.getValue(POWERED)) return;

        // Already lit — ignore.
        if (state.getValue(LIT)) return;

        if (level.getBlockEntity(pos) instanceof FuseObserverBlockEntity be) {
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
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand,
                                              BlockHitResult hit) {
        // Only fuse cord is handled here. Any other item passes to the default interaction.
        if (held.getItem() instanceof FuseCordItem fuseCordItem) {
            return fuseCordItem.onUsedOnObserver(state, level, pos, player, hand);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // ── block removal ─────────────────────────────────────────────────────

    /**
     * Removes this observer from the link lists of its linked dynamite and
     * observer partners when the block is replaced by a different block.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onRemove(BlockState state, Level level, BlockPos pos,
                         BlockState newState, boolean isMoving) {
        // Both the link cleanup and the super call run only when the block itself changes. A
        // change to LIT or POWERED alone keeps the links.
        if (!state.is(newState.getBlock())) {
            if (!level.isClientSide()) {
                // Break all links from the partner side.
                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof FuseObserverBlockEntity observerBe && observerBe.isLinked()) {
                    // Iterates a snapshot. Partners other than dynamite or observer entities keep
                    // their link to this position.
                    for (BlockPos partner : List.copyOf(observerBe.getLinkedPositions())) {
                        BlockEntity partnerBe = level.getBlockEntity(partner);
                        if (partnerBe instanceof PlacedDynamiteBlockEntity dynBe) {
                            dynBe.removeLink(pos);
                        } else if (partnerBe instanceof FuseObserverBlockEntity partnerObserverBe) {
                            partnerObserverBe.removeLink(pos);
                        }
                    }
                    TFCDynamite.LOGGER.debug("FuseObserverBlock: broke all links on removal at {}", pos);
                }
            }
            super.onRemove(state, level, pos, newState, isMoving);
        }
    }

    // ── block entity ──────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FuseObserverBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Returns a ticker only when the level check passes. A null result means the entity does
        // not tick.
        if (level.isClientSide()) return null;
        return createTickerHelper(type,
                ModBlockEntities.FUSE_OBSERVER_BE.get(),
                (tickLevel, tickPos, tickState, tickEntity) ->
                        FuseObserverBlockEntity.serverTick(tickLevel, tickPos, tickState, tickEntity));
    }
}
