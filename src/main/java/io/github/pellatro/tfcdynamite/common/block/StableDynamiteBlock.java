/*
 * Handles the stable-tier ordinary dynamite block, which schedules plain explosions with drops
 * through ExplosionHelper and, unlike the quarry blocks here, has no revert ticks or advancement
 * trigger. A blasting cap turns an uncapped stick into a large-capped embedded charge. On
 * detonation the block state decides the layout: a capped stick fires a staggered chain of
 * explosions along the tunnel direction, an exposed one explodes at the block centre, and an
 * embedded one explodes offset against its facing. Strengths, depths, spacings and delays are read
 * from the stable server config each time a stick detonates.
 */
package io.github.pellatro.tfcdynamite.common.block;

import com.mojang.serialization.MapCodec;

import io.github.pellatro.tfcdynamite.common.blockentity.PlacedDynamiteBlockEntity;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;
import io.github.pellatro.tfcdynamite.item.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StableDynamiteBlock extends PlacedDynamiteBlock
{
    /**
     * A unit codec stores nothing and rebuilds the block through the no-argument constructor.
     */
    public static final MapCodec<StableDynamiteBlock> CODEC = MapCodec.unit(StableDynamiteBlock::new);

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    public StableDynamiteBlock()
    {
        // Only the tier is passed up; this class overrides neither newBlockEntity nor getTicker.
        super(DynamiteTier.STABLE);
    }

    @Override
    protected Item getStickItem()
    {
        // Resolved through the registry holder on each call.
        return ModItems.STABLE_DYNAMITE_STICK.get();
    }

    /** Attach a large cap and switch to EMBEDDED placement. */
    @Override
    protected ItemInteractionResult onBlastingCapUsed(BlockState state, Level level, BlockPos pos, Player player, ItemStack capStack)
    {
        final CapState cap = state.getValue(CAP);
        if (cap.hasCap())
        {
            // Already capped: leave it to the default block interaction
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        if (!level.isClientSide())
        {
            // UPDATE_ALL notifies neighbours and sends the new state to clients. Placement is forced
            // to EMBEDDED even when the stick was exposed.
            level.setBlock(pos, state.setValue(CAP, CapState.LARGE).setValue(PLACEMENT, PlacementType.EMBEDDED), Block.UPDATE_ALL);
            // Players with instabuild keep the cap item; everyone else spends one.
            if (!player.getAbilities().instabuild) capStack.shrink(1);
            // A null player sends the sound to every nearby client, including the one who capped
            // the stick.
            level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 0.5f, 1.2f);
        }

        // SUCCESS on the client and CONSUME on the server, so the swing shows locally while only
        // the server changes the state.
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public void onDetonate(Level level, BlockPos pos, BlockState state, PlacedDynamiteBlockEntity be)
    {
        // Capped sticks never read COUNT; only the uncapped paths below scale with the stick
        // count.
        final CapState cap = state.getValue(CAP);

        if (cap.hasCap())
        {
            tunnelBlast(level, pos, state, cap, be.getPlacerUUID());
        }
        else
        {
            final PlacementType placement = state.getValue(PLACEMENT);
            final Direction facing = state.getValue(FACING);
            final int count = state.getValue(COUNT);

            if (placement == PlacementType.EXPOSED)
            {
                // Strength grows linearly with stick count: a configured 1.5 with 4 sticks gives
                // 6.0. The cast unboxes the config value before narrowing it, and a delay of 0
                // makes the explosion immediate.
                final float power = (float)(double) TFCDynamiteConfig.SERVER.stable.exposedPower.get() * count;
                ExplosionHelper.scheduleExplosionWithDrops(
                    level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    power, false, 0, be.getPlacerUUID());
            }
            else
            {
                float basePower;
                double baseDepth;
                // Vertical facings have dedicated settings; all four horizontal facings share the
                // side ones.
                switch (facing)
                {
                    case UP -> {
                        basePower = (float)(double) TFCDynamiteConfig.SERVER.stable.embeddedTopPower.get();
                        baseDepth = TFCDynamiteConfig.SERVER.stable.embeddedTopDepth.get();
                    }
                    case DOWN -> {
                        basePower = (float)(double) TFCDynamiteConfig.SERVER.stable.embeddedBottomPower.get();
                        baseDepth = TFCDynamiteConfig.SERVER.stable.embeddedBottomDepth.get();
                    }
                    default -> {
                        basePower = (float)(double) TFCDynamiteConfig.SERVER.stable.embeddedSidePower.get();
                        baseDepth = TFCDynamiteConfig.SERVER.stable.embeddedSideDepth.get();
                    }
                }
                final float power = basePower * count;
                final double depth = scaledEmbeddedDepth(baseDepth, count);
                // The centre is pushed depth blocks against the facing vector. Facing NORTH (step
                // z = -1) at z = 20 with a scaled depth of 1.5 gives ez = 22.0.
                final double ex = pos.getX() + 0.5 - facing.getStepX() * depth;
                final double ey = pos.getY() + 0.5 - facing.getStepY() * depth;
                final double ez = pos.getZ() + 0.5 - facing.getStepZ() * depth;
                ExplosionHelper.scheduleExplosionWithDrops(level, ex, ey, ez, power, false, 0, be.getPlacerUUID());
            }
        }
    }

    private void tunnelBlast(Level level, BlockPos pos, BlockState state, CapState cap, UUID placerUUID)
    {
        final Direction tunnelDir = state.getValue(FACING).getOpposite(); // shafts go opposite to placement facing
        // Only LARGE picks the large-cap lists; any other capped value uses the small-cap ones.
        if (cap == CapState.LARGE)
        {
            final List<? extends Number> powerList = TFCDynamiteConfig.SERVER.stable.tunnelLargePowers.get();
            final int spacing = TFCDynamiteConfig.SERVER.stable.tunnelLargeSpacing.get();
            final int delay = TFCDynamiteConfig.SERVER.stable.tunnelLargeDelay.get();
            // Each list entry is one explosion, spaced spacing blocks further along the tunnel and
            // delayed i * delay. An empty list means no explosion, and two powers with spacing 4
            // and delay 10 give centres 0 and 4 blocks out with delays 0 and 10.
            for (int i = 0; i < powerList.size(); i++)
            {
                final double x = pos.getX() + 0.5 + tunnelDir.getStepX() * spacing * i;
                final double y = pos.getY() + 0.5 + tunnelDir.getStepY() * spacing * i;
                final double z = pos.getZ() + 0.5 + tunnelDir.getStepZ() * spacing * i;
                ExplosionHelper.scheduleExplosionWithDrops(level, x, y, z, powerList.get(i).floatValue(), false, i * delay, placerUUID);
            }
        }
        else
        {
            final List<? extends Number> powerList = TFCDynamiteConfig.SERVER.stable.tunnelSmallPowers.get();
            final int spacing = TFCDynamiteConfig.SERVER.stable.tunnelSmallSpacing.get();
            final int delay = TFCDynamiteConfig.SERVER.stable.tunnelSmallDelay.get();
            for (int i = 0; i < powerList.size(); i++)
            {
                // The small chain starts 0.9 into the block on each axis rather than at the
                // centre.
                final double x = pos.getX() + 0.9 + tunnelDir.getStepX() * spacing * i;
                final double y = pos.getY() + 0.9 + tunnelDir.getStepY() * spacing * i;
                final double z = pos.getZ() + 0.9 + tunnelDir.getStepZ() * spacing * i;
                ExplosionHelper.scheduleExplosionWithDrops(level, x, y, z, powerList.get(i).floatValue(), false, i * delay, placerUUID);
            }
        }
    }
}
