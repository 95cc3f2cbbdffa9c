/*
 * Handles the reinforced-tier quarry dynamite block. It creates a quarry block entity, ticks it
 * only on the server, and lets a blasting cap turn an uncapped stick into a large-capped embedded
 * charge. On detonation it first fires the quarry advancement for a nearby server player, then
 * reads revert ticks from the block entity. The block state then picks one of three layouts: a
 * capped tunnel, an exposed blast at the block centre, or an embedded blast pushed against the
 * facing. Every blast goes through QuarryBlastHelper.applyQuarryBlast with the same revert ticks
 * and placer, and all strengths are read from the reinforcedQuarry server config at the moment of
 * detonation.
 */
package io.github.pellatro.tfcdynamite.common.block;

import com.mojang.serialization.MapCodec;

import io.github.pellatro.tfcdynamite.common.advancement.QuarryDetonatedTrigger;
import io.github.pellatro.tfcdynamite.common.blockentity.ModBlockEntities;
import io.github.pellatro.tfcdynamite.common.blockentity.PlacedDynamiteBlockEntity;
import io.github.pellatro.tfcdynamite.common.blockentity.PlacedQuarryDynamiteBlockEntity;
import io.github.pellatro.tfcdynamite.config.TFCDynamiteConfig;
import io.github.pellatro.tfcdynamite.item.ModItems;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ReinforcedQuarryDynamiteBlock extends PlacedDynamiteBlock
{
    /**
     * A unit codec encodes no fields and decodes by building a fresh block through the no-argument
     * constructor.
     */
    public static final MapCodec<ReinforcedQuarryDynamiteBlock> CODEC = MapCodec.unit(ReinforcedQuarryDynamiteBlock::new);

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    public ReinforcedQuarryDynamiteBlock()
    {
        // The tier is fixed to REINFORCED, and newBlockEntity hands its block entity the same tier
        // so the two agree.
        super(DynamiteTier.REINFORCED);
    }

    @Override
    protected Item getStickItem()
    {
        // Resolved through the registry holder on each call rather than cached in a field.
        return ModItems.REINFORCED_QUARRY_DYNAMITE_STICK.get();
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        // This is always a quarry block entity, which lets onDetonate read per-block revert ticks
        // instead of falling back to the default.
        return new PlacedQuarryDynamiteBlockEntity(pos, state, DynamiteTier.REINFORCED);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type)
    {
        // Client levels get no ticker, so PlacedDynamiteBlockEntity.serverTick runs only in server
        // levels.
        if (level.isClientSide())
        {
            return null;
        }

        // createTickerHelper returns a ticker only when the type matches the registered reinforced
        // quarry type.
        return createTickerHelper(
            type, ModBlockEntities.REINFORCED_QUARRY_DYNAMITE_BE.get(),
            (tickLevel, tickPos, tickState, tickEntity) ->
                PlacedDynamiteBlockEntity.serverTick(tickLevel, tickPos, tickState, tickEntity)
        );
    }

    /** Attach a large cap and switch to EMBEDDED placement. */
    @Override
    protected ItemInteractionResult onBlastingCapUsed(BlockState state, Level level, BlockPos pos, Player player, ItemStack capStack)
    {
        // A stick that already has a cap of any size is left alone and the click falls through to
        // normal block use, so a second cap item is never spent.
        final CapState cap = state.getValue(CAP);
        if (cap.hasCap())
        {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        if (!level.isClientSide())
        {
            // UPDATE_ALL notifies neighbours and sends the new state to clients. Placement is forced
            // to EMBEDDED even when the stick was exposed.
            level.setBlock(pos, state.setValue(CAP, CapState.LARGE).setValue(PLACEMENT, PlacementType.EMBEDDED), Block.UPDATE_ALL);
            // Players with instabuild (creative) keep their cap item; everyone else spends one.
            if (!player.getAbilities().instabuild) capStack.shrink(1);
            // Passing a null player sends the sound to every nearby client, including the one who
            // used the cap.
            level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 0.5f, 1.2f);
        }

        // Returns SUCCESS on the client and CONSUME on the server, so the hand swing shows locally
        // while only the server changes the state.
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public void onDetonate(Level level, BlockPos pos, BlockState state, PlacedDynamiteBlockEntity be)
    {
        // Fire the quarry advancement trigger for the nearest player within 64 blocks
        if (level.getNearestPlayer(pos.getX(), pos.getY(), pos.getZ(), 64.0, false) instanceof ServerPlayer sp)
        {
            QuarryDetonatedTrigger.INSTANCE.trigger(sp);
        }

        // If the block entity is some other PlacedDynamiteBlockEntity subtype, the default revert
        // ticks are used so the blasts still get a value.
        final int revertTicks = be instanceof PlacedQuarryDynamiteBlockEntity qbe
            ? qbe.getRevertTicks()
            : PlacedQuarryDynamiteBlockEntity.defaultRevertTicks();

        final CapState cap = state.getValue(CAP);
        final int count = state.getValue(COUNT);

        // Capped sticks ignore COUNT, because tunnel strengths come from a fixed per-cap list;
        // stacking more sticks changes only the uncapped blasts.
        if (cap.hasCap())
        {
            tunnelBlast(level, pos, state, cap, revertTicks, be.getPlacerUUID());
        }
        else
        {
            final Direction facing = state.getValue(FACING);
            final PlacementType placement = state.getValue(PLACEMENT);

            if (placement == PlacementType.EXPOSED)
            {
                // Strength scales linearly with stick count, so a configured 2.0 with 3 sticks
                // gives 6.0. The (float)(double) cast unboxes the config value and narrows it, and
                // delay 0 fires the blast at once.
                final float power = (float)(double) TFCDynamiteConfig.SERVER.reinforcedQuarry.exposedPower.get() * count;
                QuarryBlastHelper.applyQuarryBlast(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, power, revertTicks, 0, be.getPlacerUUID());
            }
            else
            {
                float basePower;
                double baseDepth;
                // UP and DOWN each have their own power and depth; every horizontal facing shares
                // the side settings.
                switch (facing)
                {
                    case UP -> {
                        basePower = (float)(double) TFCDynamiteConfig.SERVER.reinforcedQuarry.embeddedTopPower.get();
                        baseDepth = TFCDynamiteConfig.SERVER.reinforcedQuarry.embeddedTopDepth.get();
                    }
                    case DOWN -> {
                        basePower = (float)(double) TFCDynamiteConfig.SERVER.reinforcedQuarry.embeddedBottomPower.get();
                        baseDepth = TFCDynamiteConfig.SERVER.reinforcedQuarry.embeddedBottomDepth.get();
                    }
                    default -> {
                        basePower = (float)(double) TFCDynamiteConfig.SERVER.reinforcedQuarry.embeddedSidePower.get();
                        baseDepth = TFCDynamiteConfig.SERVER.reinforcedQuarry.embeddedSideDepth.get();
                    }
                }
                final float power = basePower * count;
                final double depth = scaledEmbeddedDepth(baseDepth, count);
                // The centre moves depth blocks against the facing vector. At (10, 64, 10) facing
                // UP with a scaled depth of 2, the blast lands at (10.5, 62.5, 10.5).
                final double ex = pos.getX() + 0.5 - facing.getStepX() * depth;
                final double ey = pos.getY() + 0.5 - facing.getStepY() * depth;
                final double ez = pos.getZ() + 0.5 - facing.getStepZ() * depth;
                QuarryBlastHelper.applyQuarryBlast(level, ex, ey, ez, power, revertTicks, 0, be.getPlacerUUID());
            }
        }
    }

    private void tunnelBlast(Level level, BlockPos pos, BlockState state, CapState cap, int revertTicks, @Nullable UUID placerUUID)
    {
        // Shafts run opposite the facing, starting at the block centre (i = 0) and stepping
        // spacing blocks per charge.
        final Direction tunnelDir = state.getValue(FACING).getOpposite();
        // Only LARGE uses the large settings; any other capped value takes the small-cap ones.
        if (cap == CapState.LARGE)
        {
            final List<? extends Number> powerList = TFCDynamiteConfig.SERVER.reinforcedQuarry.tunnelLargePowers.get();
            final int spacing = TFCDynamiteConfig.SERVER.reinforcedQuarry.tunnelLargeSpacing.get();
            final int delay = TFCDynamiteConfig.SERVER.reinforcedQuarry.tunnelLargeDelay.get();
            // There is one blast per configured power, so the list length sets the tunnel length
            // and an empty list produces no blast. For example, facing UP with spacing 3, three
            // powers and delay 5 puts centres at y+0.5, y-2.5 and y-5.5 with delays of 0, 5 and
            // 10.
            for (int i = 0; i < powerList.size(); i++)
            {
                final double x = pos.getX() + 0.5 + tunnelDir.getStepX() * spacing * i;
                final double y = pos.getY() + 0.5 + tunnelDir.getStepY() * spacing * i;
                final double z = pos.getZ() + 0.5 + tunnelDir.getStepZ() * spacing * i;
                QuarryBlastHelper.applyQuarryBlast(level, x, y, z, powerList.get(i).floatValue(), revertTicks, i * delay, placerUUID);
            }
        }
        else
        {
            final List<? extends Number> powerList = TFCDynamiteConfig.SERVER.reinforcedQuarry.tunnelSmallPowers.get();
            final int spacing = TFCDynamiteConfig.SERVER.reinforcedQuarry.tunnelSmallSpacing.get();
            final int delay = TFCDynamiteConfig.SERVER.reinforcedQuarry.tunnelSmallDelay.get();
            for (int i = 0; i < powerList.size(); i++)
            {
                // The small-cap chain starts 0.9 into the block on every axis instead of at its
                // centre, then steps the same way as the large chain.
                final double x = pos.getX() + 0.9 + tunnelDir.getStepX() * spacing * i;
                final double y = pos.getY() + 0.9 + tunnelDir.getStepY() * spacing * i;
                final double z = pos.getZ() + 0.9 + tunnelDir.getStepZ() * spacing * i;
                QuarryBlastHelper.applyQuarryBlast(level, x, y, z, powerList.get(i).floatValue(), revertTicks, i * delay, placerUUID);
            }
        }
    }
}
