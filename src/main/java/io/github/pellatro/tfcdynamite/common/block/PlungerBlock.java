/*
 * A plunger block that sits on a sturdy top face and keeps its links in a PlungerBlockEntity. A
 * right-click with a fuse cord is handed to FuseCordItem. A right-click with an empty main hand is
 * handled on the server: it flips PRESSED and calls startCordBurn on each linked placed-dynamite
 * or fuse-observer block entity. When the block is replaced by a different block, each linked
 * dynamite block entity is told to drop its link to this position.
 */
package io.github.pellatro.tfcdynamite.common.block;

import com.mojang.serialization.MapCodec;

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
import net.minecraft.world.ItemInteractionResult;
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
     * MapCodec.unit builds the block through the no-argument constructor, so the codec carries no
     * fields.
     */
    public static final MapCodec<PlungerBlock> CODEC = MapCodec.unit(PlungerBlock::new);

    /**
     * Each successful press inverts this value rather than setting it to true, so the block
     * alternates between the two states. Nothing in this class resets it.
     */
    public static final BooleanProperty PRESSED =
            BooleanProperty.create("pressed");

    // 10×13×10 px column, flush to ground
    private static final VoxelShape SHAPE =
            Block.box(3, 0, 3, 13, 13, 13);

    /**
     * noCollission lets entities pass through the block. noOcclusion keeps neighbouring faces
     * rendered around the thin column. The block starts unpressed.
     */
    public PlungerBlock() {
        super(BlockBehaviour.Properties.of()
                .strength(1.0f)
                .noOcclusion()
                .noCollission());
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(PRESSED, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    // ── BlockState ────────────────────────────────────────────────
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        // Vanilla calls this from the Block constructor, before registerDefaultState runs, so
        // PRESSED already exists when the default state sets it.
        b.add(PRESSED);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock returns INVISIBLE by default, so without this override the block model
        // would not be drawn.
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level,
                              BlockPos pos, CollisionContext ctx) {
        // The same column is returned whether or not the block is pressed. Because the block is
        // built with noCollission, the collision shape stays empty and this shape only serves
        // outline and hit tests.
        return SHAPE;
    }

    // ── Placement ─────────────────────────────────────────────────
    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Placement is refused (null) unless the clicked face is Direction.UP and canSurvive accepts
        // the default state at the target position.
        if (ctx.getClickedFace() != Direction.UP) return null;
        if (!this.canSurvive(this.defaultBlockState(), ctx.getLevel(), ctx.getClickedPos()))
            return null;
        return this.defaultBlockState().setValue(PRESSED, false);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        // Support means the block below has a sturdy upward face, so full blocks hold the plunger,
        // while air or a bottom slab does not.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction dir,
                              BlockState neighbour, LevelAccessor level,
                              BlockPos pos, BlockPos neighbourPos) {
        // Only a change from below can remove the support, so other directions skip the check.
        // When it fails, the plunger turns into Blocks.AIR's default state.
        if (dir == Direction.DOWN && !this.canSurvive(state, level, pos))
            return Blocks.AIR.defaultBlockState();
        // Every other direction, and DOWN while support remains, keeps the default neighbour
        // handling.
        return super.updateShape(state, dir, neighbour, level, pos, neighbourPos);
    }

    // ── Interaction ───────────────────────────────────────────────
    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level,
                                              BlockPos pos, Player player,
                                              InteractionHand hand,
                                              BlockHitResult hit) {
        // Fuse cord: link dynamite
        // Fuse cord is checked before the empty-hand rule, so a held cord is handed to the item
        // even though the hand is not empty.
        if (held.getItem() instanceof FuseCordItem fuseCord)
            return fuseCord.onUsedOnPlunger(state, level, pos, player, hand);
        // Any other item falls through to useWithoutItem, which then returns PASS because the main
        // hand is not empty.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level,
                                               BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The main hand is read directly, whichever hand triggered the interaction.
        ItemStack held = player.getMainHandItem();
        // Only an empty hand presses the plunger
        if (!held.isEmpty()) return InteractionResult.PASS;
        // The client reports success so the arm swings. Linking checks, the state change and all
        // burns happen only on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        BlockEntity be = level.getBlockEntity(pos);
        // If the block entity is missing or of another type, the press is ignored.
        if (!(be instanceof PlungerBlockEntity plungerBe))
            return InteractionResult.PASS;

        // Guard: nothing linked
        if (!plungerBe.isLinked()) {
            // Passing true shows the text above the hotbar instead of in chat.
            player.displayClientMessage(
                    Component.literal("§cNo dynamite connected."), true);
            return InteractionResult.FAIL;
        }

        // ── Press the plunger ─────────────────────────────────────
        level.setBlock(pos,
                state.setValue(PRESSED, !state.getValue(PRESSED)),
                Block.UPDATE_ALL);
        // A null player sends the sound to everyone nearby, including the player who pressed.
        level.playSound(null, pos, SoundEvents.PISTON_EXTEND,
                SoundSource.BLOCKS, 0.6f, 0.8f);

        // ── Start a cord burn to every linked node ────────────────
        int queued = 0;
        // The loop walks a copy of the link set, so any change the startCordBurn calls make to the
        // plunger's links cannot disturb the iteration.
        for (BlockPos linked : List.copyOf(plungerBe.getLinkedPositions())) {
            BlockState linkedState = level.getBlockState(linked);
            // A node is counted by its block type. A dynamite block whose block entity is not a
            // PlacedDynamiteBlockEntity still increments queued, even though no burn starts for
            // it.
            if (linkedState.getBlock() instanceof PlacedDynamiteBlock) {
                TFCDynamite.LOGGER.debug(
                    "PlungerBlock: starting cord burn at {} from plunger {}",
                    linked, pos);
                BlockEntity linkedBe = level.getBlockEntity(linked);
                if (linkedBe instanceof PlacedDynamiteBlockEntity dynBe)
                    dynBe.startCordBurn(pos, true);
                queued++;
                continue;
            }
            if (linkedState.getBlock() instanceof FuseObserverBlock) {
                TFCDynamite.LOGGER.debug(
                    "PlungerBlock: starting cord burn to observer {} from plunger {}",
                    linked, pos);
                BlockEntity linkedBe = level.getBlockEntity(linked);
                if (linkedBe instanceof FuseObserverBlockEntity observerBe)
                    observerBe.startCordBurn(pos, true);
                queued++;
                continue;
            }
            // Targets that are no longer either node type are only logged. They are not removed
            // from the plunger's links here.
            TFCDynamite.LOGGER.debug(
                "PlungerBlock: link target {} is no longer a valid node, skipping", linked);
        }

        // Notify player if nothing was fired — all linked nodes are gone.
        if (queued == 0) {
            // For example, with three links that are all now air, queued stays 0 and FAIL is
            // returned. By this point PRESSED has already flipped and the sound has already
            // played.
            player.displayClientMessage(
                Component.literal("§eAll linked dynamite has already detonated."),
                true);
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
    public void onRemove(BlockState state, Level level, BlockPos pos,
                        BlockState newState, boolean isMoving) {
        // This check skips pure state changes such as the PRESSED toggle, which would otherwise
        // strip every link on each press.
        if (!state.is(newState.getBlock())) {
            if (!level.isClientSide()) {
                BlockEntity be = level.getBlockEntity(pos);
                if (be instanceof PlungerBlockEntity plungerBe && plungerBe.isLinked()) {
                    // Only placed-dynamite block entities get removeLink. Linked fuse observers
                    // are left untouched here.
                    for (BlockPos linked : List.copyOf(plungerBe.getLinkedPositions())) {
                        BlockEntity linkedBe = level.getBlockEntity(linked);
                        if (linkedBe instanceof PlacedDynamiteBlockEntity dynBe)
                            dynBe.removeLink(pos);
                    }
                    TFCDynamite.LOGGER.debug("PlungerBlock: broke all links on removal at {}", pos);
                }
            }
            // The super call sits inside the block-change check, after the unlinking, so the block
            // entity is still readable while the links are cleared.
            super.onRemove(state, level, pos, newState, isMoving);
        }
    }

    // ── BlockEntity ───────────────────────────────────────────────
    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The block entity stores the linked positions that the interaction and removal code read.
        return new PlungerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null means no ticker is registered for any block entity type, on either side.
        return null; // plunger has no tick logic
    }
}
