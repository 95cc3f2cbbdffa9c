package io.github.pellatro.tfcdynamite.common.block;

import com.mojang.serialization.MapCodec;

import io.github.pellatro.tfcdynamite.common.blockentity.PlacedDynamiteBlockEntity;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;
import io.github.pellatro.tfcdynamite.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Half-stable dynamite — detonation power and embedded depth come from the
 * half-stable config section.
 */
public class HalfStableDynamiteBlock extends PlacedDynamiteBlock {

    public static final MapCodec<HalfStableDynamiteBlock> CODEC =
            MapCodec.unit(HalfStableDynamiteBlock::new);

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    public HalfStableDynamiteBlock() {
        super(DynamiteTier.HALF_STABLE);
    }

    @Override
    protected Item getStickItem() {
        return ModItems.HALF_STABLE_DYNAMITE_STICK.get();
    }

    /**
     * Half-stable dynamite does not accept a blasting cap.
     */
    @Override
    protected ItemInteractionResult onBlastingCapUsed(BlockState state, Level level, BlockPos pos,
                                                      Player player, ItemStack capStack) {
        // Pass to default — no cap installs.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Detonate with power driven by placement, facing, count and config.
     *
     * <p>Explosion rules:
     * <ul>
     *   <li><b>Exposed</b> — {@code power = exposedPower × count}, centred at block centre.</li>
     *   <li><b>Any embedded face</b> — {@code power = <faceField> × count}; the explosion
     *       centre is shifted from block centre by the count-scaled embedded depth
     *       <em>into the wall</em> (opposite to the facing direction).</li>
     * </ul>
     */
    @Override
    public void onDetonate(Level level, BlockPos pos, BlockState state,
                           PlacedDynamiteBlockEntity be) {
        PlacementType placement = state.getValue(PLACEMENT);
        Direction   facing    = state.getValue(FACING);
        int count = state.getValue(COUNT);

        float power;
        double cx, cy, cz;

        if (placement == PlacementType.EXPOSED) {
            // The config values are Doubles narrowed to float. Power is linear in count:
            // exposedPower 2.0 with count 3 gives 6.0.
            power = TFCDynamiteConfig.SERVER.halfStable.exposedPower.get().floatValue() * count;
            cx = pos.getX() + 0.5; cy = pos.getY() + 0.5; cz = pos.getZ() + 0.5;
        } else {
            float basePower;
            double baseDepth;
            // UP and DOWN have their own config values. All four horizontal facings share the side
            // values.
            switch (facing) {
                case UP ->   { basePower = TFCDynamiteConfig.SERVER.halfStable.embeddedTopPower.get().floatValue();    baseDepth = TFCDynamiteConfig.SERVER.halfStable.embeddedTopDepth.get(); }
                case DOWN -> { basePower = TFCDynamiteConfig.SERVER.halfStable.embeddedBottomPower.get().floatValue(); baseDepth = TFCDynamiteConfig.SERVER.halfStable.embeddedBottomDepth.get(); }
                default ->   { basePower = TFCDynamiteConfig.SERVER.halfStable.embeddedSidePower.get().floatValue();   baseDepth = TFCDynamiteConfig.SERVER.halfStable.embeddedSideDepth.get(); }
            }
            power = basePower * count;
            // The offset grows with count through scaledEmbeddedDepth, while power is multiplied
            // by count directly.
            double depth = scaledEmbeddedDepth(baseDepth, count);
            // Shift centre 'depth' blocks into the wall (opposite to the facing direction).
            cx = pos.getX() + 0.5 - facing.getStepX() * depth;
            cy = pos.getY() + 0.5 - facing.getStepY() * depth;
            cz = pos.getZ() + 0.5 - facing.getStepZ() * depth;
        }

        // The placer's UUID travels with the scheduled explosion.
        ExplosionHelper.scheduleExplosionWithDrops(level, cx, cy, cz, power, false, 0, be.getPlacerUUID());
    }
}
