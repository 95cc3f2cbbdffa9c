/*
 * Hooks the start of the client particle engine's block-break and block-hit methods. Each hook
 * checks for a quarry rubble block and fetches the state stored in its block entity through
 * getOriginalState. Only then does it cancel normal handling, so any failed lookup leaves vanilla
 * particles unchanged. Break particles are replayed through destroy with the stored state, and hit
 * particles go through the rubble block's client extension.
 */
package io.github.pellatro.tfcdynamite.mixin.client;

import io.github.pellatro.tfcdynamite.common.block.QuarryRubbleBlock;
import io.github.pellatro.tfcdynamite.common.blockentity.QuarryRubbleBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Redirects particle spawning for blocks that use our QuarryRubbleBlock,
 * spawning break and hit particles of the stored original block state instead.
 */
@Mixin(ParticleEngine.class)
public abstract class ParticleEngineMixin {

    @Inject(method = "destroy(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V", at = @At("HEAD"), cancellable = true)
    private void tfc_dynamite$redirectBreakParticles(BlockPos pos, BlockState state, CallbackInfo ci) {
        // Non-rubble states return before any block entity lookup; this also ends the re-entrant
        // destroy call below when the stored state is not rubble.
        if (!(state.getBlock() instanceof QuarryRubbleBlock)) return;
        BlockState original = getOriginalState(pos);
        if (original == null) return;
        // Cancelling first keeps the engine from also spawning particles for the rubble state
        // itself.
        ci.cancel();
        ((ParticleEngine)(Object)this).destroy(pos, original);
    }

    @Inject(method = "crack(Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/Direction;)V", at = @At("HEAD"), cancellable = true)
    private void tfc_dynamite$redirectHitParticles(BlockPos pos, Direction direction, CallbackInfo ci) {
        // crack receives no state, so it is read from the client level at pos, and vanilla
        // handling runs when no level is loaded.
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof QuarryRubbleBlock)) return;
        BlockState original = getOriginalState(pos);
        if (original == null) return;
        ci.cancel();
        // The rubble's client extension spawns the hit particle of the original state.
        IClientBlockExtensions.of(state).addHitEffects(state, level,
                new BlockHitResult(Vec3.atCenterOf(pos), direction, pos, false), (ParticleEngine)(Object)this);
    }

    /**
     * Returns null when there is no client level or the block entity at pos is missing or not
     * rubble, and both hooks then fall back to vanilla behaviour.
     */
    private static BlockState getOriginalState(BlockPos pos) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return null;
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof QuarryRubbleBlockEntity rubbleBE) {
            return rubbleBE.getOriginalState();
        }
        return null;
    }
}
