// Stand-in for Minecraft.
package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The overridable behaviour of a block; a block state calls these for its block. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Called after the new state is in place; drops the block entity when the block itself changes. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) {
            level.removeBlockEntity(pos);
        }
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   BlockPos neighborPos, boolean isMoving) {
    }

    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    public boolean isRandomlyTicking(BlockState state) {
        return properties.isRandomlyTicking;
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /** The fraction of the block a player breaks per tick. */
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = properties.destroyTime;
        if (hardness < 0) return 0;
        // Unlike Minecraft, the player's dig speed and whether the tool suits the block are
        // ignored, so every hardness is divided into 1 and then by 30: hardness 1.5 gives 1 / 1.5
        // / 30, about 0.022 per tick. Minecraft divides the player's speed by the hardness and
        // then by 30 or 100.
        return hardness == 0 ? 1 : 1 / hardness / 30;
    }

    /** Without a loot table, a block drops its own item. */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        ItemStack own = new ItemStack(state.getBlock().asItem());
        return own.isEmpty() ? List.of() : List.of(own);
    }

    protected boolean isSignalSource(BlockState state) {
        return false;
    }

    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    public static class Properties {
        float destroyTime;
        boolean hasCollision = true;
        boolean isRandomlyTicking;
        boolean replaceable;

        public static Properties of() {
            return new Properties();
        }

        /** Explosion resistance is not weighed by the stand-in's explosions, which take every block in reach. */
        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties explosionResistance(float explosionResistance) {
            // The argument is dropped and nothing is recorded.
            return this;
        }

        public Properties noOcclusion() {
            // Nothing is recorded; in Minecraft this turns off the block's occlusion.
            return this;
        }

        public Properties noCollission() {
            this.hasCollision = false;
            return this;
        }

        public Properties randomTicks() {
            this.isRandomlyTicking = true;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }
    }
}
