/*
 * Reinforced dynamite built on PlacedDynamiteBlock. Using a blasting cap always sets a LARGE cap
 * and EMBEDDED placement. On detonation, a capped block fires a tunnel: a chain of delayed
 * explosions running opposite to FACING, with powers, spacing and delay taken from config. An
 * uncapped block fires one explosion: at the block centre when exposed, or shifted against FACING
 * by a count-scaled depth when embedded. Its power is the configured base times the stick count.
 * Every explosion goes through ExplosionHelper.scheduleExplosionWithDrops with the placer's UUID.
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

public class ReinforcedDynamiteBlock extends PlacedDynamiteBlock
{
    /**
     * The block has no fields to encode, so a unit codec just builds a new instance.
     */
    public static final MapCodec<ReinforcedDynamiteBlock> CODEC = MapCodec.unit(ReinforcedDynamiteBlock::new);
    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    public ReinforcedDynamiteBlock()
    {
        super(DynamiteTier.REINFORCED);
    }

    @Override
    protected Item getStickItem()
    {
        // The reinforced stick is this tier's stick item for the parent class.
        return ModItems.REINFORCED_DYNAMITE_STICK.get();
    }

    @Override
    protected ItemInteractionResult onBlastingCapUsed(
            BlockState state, Level level, BlockPos pos, Player player, ItemStack capStack)
    {
        // An already capped block falls through to default interaction, so no second cap is used
        // up.
        if (state.getValue(CAP).hasCap())
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        if (!level.isClientSide())
        {
            // Capping always gives a LARGE cap and forces EMBEDDED placement, whatever the
            // previous placement was. UPDATE_ALL notifies neighbours and clients.
            level.setBlock(pos, state
                    .setValue(CAP, CapState.LARGE)
                    .setValue(PLACEMENT, PlacementType.EMBEDDED), Block.UPDATE_ALL);
            // Creative players keep the cap.
            if (!player.getAbilities().instabuild)
                capStack.shrink(1);
            level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 0.5f, 1.2f);
        }
        // sidedSuccess returns success on the client and consume on the server.
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public void onDetonate(Level level, BlockPos pos, BlockState state, PlacedDynamiteBlockEntity be)
    {
        CapState cap = state.getValue(CAP);

        if (cap.hasCap())
        {
            // A capped block fires only the tunnel; stick count and placement are ignored.
            tunnelBlast(level, pos, state, cap, be.getPlacerUUID());
        }
        else
        {
            PlacementType placement = state.getValue(PlacedDynamiteBlock.PLACEMENT);
            Direction facing        = state.getValue(PlacedDynamiteBlock.FACING);
            int count               = state.getValue(PlacedDynamiteBlock.COUNT);

            if (placement == PlacementType.EXPOSED)
            {
                // Power grows linearly with sticks; for example, an exposedPower of 2.0 with 3
                // sticks gives 6.0.
                float power = TFCDynamiteConfig.SERVER.reinforced.exposedPower.get().floatValue() * count;
                ExplosionHelper.scheduleExplosionWithDrops(level,
                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                        power, false, 0, be.getPlacerUUID());
            }
            else
            {
                float basePower;
                double baseDepth;
                // UP and DOWN have their own power and depth settings, while the four horizontal
                // facings share the side values.
                switch (facing)
                {
                    case UP ->
                    {
                        basePower = TFCDynamiteConfig.SERVER.reinforced.embeddedTopPower.get().floatValue();
                        baseDepth = TFCDynamiteConfig.SERVER.reinforced.embeddedTopDepth.get();
                    }
                    case DOWN ->
                    {
                        basePower = TFCDynamiteConfig.SERVER.reinforced.embeddedBottomPower.get().floatValue();
                        baseDepth = TFCDynamiteConfig.SERVER.reinforced.embeddedBottomDepth.get();
                    }
                    default ->
                    {
                        basePower = TFCDynamiteConfig.SERVER.reinforced.embeddedSidePower.get().floatValue();
                        baseDepth = TFCDynamiteConfig.SERVER.reinforced.embeddedSideDepth.get();
                    }
                }
                float power = basePower * count;
                double depth = scaledEmbeddedDepth(baseDepth, count);
                // The centre is moved against FACING by the scaled depth; for example, facing UP
                // with a depth of 1.5 puts it at y+0.5-1.5, one block below pos.
                double ex = pos.getX() + 0.5 - facing.getStepX() * depth;
                double ey = pos.getY() + 0.5 - facing.getStepY() * depth;
                double ez = pos.getZ() + 0.5 - facing.getStepZ() * depth;
                ExplosionHelper.scheduleExplosionWithDrops(level, ex, ey, ez, power, false, 0, be.getPlacerUUID());
            }
        }
    }

    private void tunnelBlast(Level level, BlockPos pos, BlockState state, CapState cap, UUID placerUUID)
    {
        // The tunnel runs opposite to FACING.
        Direction tunnelDir = state.getValue(PlacedDynamiteBlock.FACING).getOpposite();

        if (cap == CapState.LARGE)
        {
            List<? extends Number> powerList = TFCDynamiteConfig.SERVER.reinforced.tunnelLargePowers.get();
            int spacing = TFCDynamiteConfig.SERVER.reinforced.tunnelLargeSpacing.get();
            int delay   = TFCDynamiteConfig.SERVER.reinforced.tunnelLargeDelay.get();
            // Each configured power gives one explosion: the i-th sits spacing*i blocks along the
            // tunnel and is delayed i*delay. For example, with spacing 2 and delay 5, i=2 is 4
            // blocks out after 10. An empty list fires nothing.
            for (int i = 0; i < powerList.size(); i++)
            {
                double x = pos.getX() + 0.5 + tunnelDir.getStepX() * spacing * i;
                double y = pos.getY() + 0.5 + tunnelDir.getStepY() * spacing * i;
                double z = pos.getZ() + 0.5 + tunnelDir.getStepZ() * spacing * i;
                ExplosionHelper.scheduleExplosionWithDrops(level, x, y, z, powerList.get(i).floatValue(), false, i * delay, placerUUID);
            }
        }
        else
        {
            List<? extends Number> powerList = TFCDynamiteConfig.SERVER.reinforced.tunnelSmallPowers.get();
            int spacing = TFCDynamiteConfig.SERVER.reinforced.tunnelSmallSpacing.get();
            int delay   = TFCDynamiteConfig.SERVER.reinforced.tunnelSmallDelay.get();
            for (int i = 0; i < powerList.size(); i++)
            {
                // Small-cap points start from a 0.9 offset on every axis instead of 0.5, which
                // shifts the whole chain toward the block's positive corner.
                double x = pos.getX() + 0.9 + tunnelDir.getStepX() * spacing * i;
                double y = pos.getY() + 0.9 + tunnelDir.getStepY() * spacing * i;
                double z = pos.getZ() + 0.9 + tunnelDir.getStepZ() * spacing * i;
                ExplosionHelper.scheduleExplosionWithDrops(level, x, y, z, powerList.get(i).floatValue(), false, i * delay, placerUUID);
            }
        }
    }
}
