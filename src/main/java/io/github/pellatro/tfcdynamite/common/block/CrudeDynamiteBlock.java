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
 * Crude dynamite charge placed as a block — either embedded in a block face
 * (embedded presets) or surface-mounted on a block face (exposed preset).
 *
 * <p>This variant takes no blasting cap.
 *
 * <h3>Detonation</h3>
 * {@link #onDetonate} uses the crude power and depth values from the server config,
 * scaled by stick count.
 */
public class CrudeDynamiteBlock extends PlacedDynamiteBlock {

    /** MapCodec for this block. */
    public static final MapCodec<CrudeDynamiteBlock> CODEC =
            MapCodec.unit(CrudeDynamiteBlock::new);

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    public CrudeDynamiteBlock() {
        super(DynamiteTier.CRUDE);
    }


    // ── Item accessors ────────────────────────────────────────────────────────

    @Override
    protected Item getStickItem() {
        return ModItems.CRUDE_DYNAMITE_STICK.get();
    }


    // ── Cap handling ──────────────────────────────────────────────────────────

    /**
     * Crude dynamite takes no blasting cap, so using one passes to the default
     * block interaction.
     */
    @Override
    protected ItemInteractionResult onBlastingCapUsed(
            BlockState state, Level level, BlockPos pos, Player player, ItemStack capStack) {
        // Passing lets the cap item fall through to the default block use instead of being
        // consumed.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // ── Detonation ────────────────────────────────────────────────────────────

    /**
     * Detonates with the crude power and depth values from the server config.
     */
    @Override
    public void onDetonate(Level level, BlockPos pos, BlockState state,
                           PlacedDynamiteBlockEntity be) {
        PlacementType placement = state.getValue(PLACEMENT);
        Direction    facing  = state.getValue(PlacedDynamiteBlock.FACING);
        int          count   = state.getValue(PlacedDynamiteBlock.COUNT);

        // Exposed charges explode at the block centre with no depth offset. Power scales linearly,
        // e.g. exposedPower 1.5 with 3 sticks gives 4.5.
        if (placement == PlacementType.EXPOSED) {
            float power = TFCDynamiteConfig.SERVER.crude.exposedPower.get().floatValue() * count;
            // Even with zero delay, the blast runs later from the server task queue, not inside
            // this call.
            ExplosionHelper.scheduleExplosion(level,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                power, false, 0, be.getPlacerUUID());
        } else {
            // EMBEDDED: per-direction power constant, then scale by stick count.
            float  basePower;
            double baseDepth;
            // Facing picks which config pair applies: UP top, DOWN bottom, every horizontal side
            // shares one pair.
            switch (facing) {
                case UP -> {
                    basePower = TFCDynamiteConfig.SERVER.crude.embeddedTopPower.get().floatValue();
                    baseDepth = TFCDynamiteConfig.SERVER.crude.embeddedTopDepth.get();
                }
                case DOWN -> {
                    basePower = TFCDynamiteConfig.SERVER.crude.embeddedBottomPower.get().floatValue();
                    baseDepth = TFCDynamiteConfig.SERVER.crude.embeddedBottomDepth.get();
                }
                default -> {  // horizontal (N/S/E/W)
                    basePower = TFCDynamiteConfig.SERVER.crude.embeddedSidePower.get().floatValue();
                    baseDepth = TFCDynamiteConfig.SERVER.crude.embeddedSideDepth.get();
                }
            }
            float  power = basePower * count;
            double depth = scaledEmbeddedDepth(baseDepth, count);
            // The centre moves depth blocks against FACING. For example, facing UP at y 64 with
            // depth 1.5 gives ey = 64.5 - 1.5 = 63.0.
            double ex = pos.getX() + 0.5 - facing.getStepX() * depth;
            double ey = pos.getY() + 0.5 - facing.getStepY() * depth;
            double ez = pos.getZ() + 0.5 - facing.getStepZ() * depth;
            ExplosionHelper.scheduleExplosion(level, ex, ey, ez, power, false, 0, be.getPlacerUUID());
        }
    }
}
