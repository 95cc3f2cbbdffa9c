/*
 * Draws terracotta cords from a fuse observer's block centre to every linked position, then, while
 * its fuse is active, spawns at most one spark per game tick at the burn tip of the inbound cord.
 * Idle cords are drawn once per pair: a cord to a lit target is left to that target, and a pair of
 * idle non-plunger blocks is drawn only from the end whose position compares lower. Ribbon
 * geometry is built by FuseCordRenderHelper.drawCord, and target attach points come from
 * resolveAttach, which reuses FuseCordRenderer's helpers for plungers and dynamite.
 */
package io.github.pellatro.tfcdynamite.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.pellatro.tfcdynamite.client.particle.ModParticles;
import io.github.pellatro.tfcdynamite.common.block.FuseObserverBlock;
import io.github.pellatro.tfcdynamite.common.block.PlacedDynamiteBlock;
import io.github.pellatro.tfcdynamite.common.block.PlungerBlock;
import io.github.pellatro.tfcdynamite.common.blockentity.FuseObserverBlockEntity;
import io.github.pellatro.tfcdynamite.common.blockentity.PlacedDynamiteBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Renders connection cords between a {@link FuseObserverBlockEntity} and all
 * its linked targets as terracotta ribbons with sag, using the same geometry
 * as {@link FuseCordRenderer} but originating from the observer block centre.
 */
public class FuseObserverCordRenderer implements BlockEntityRenderer<FuseObserverBlockEntity> {

    /**
     * Same sag ratio as FuseCordRenderer, used here only to place the spark on the drooping curve;
     * at mid-cord the drop is len * 0.08, so 0.24 blocks on a 3-block run.
     */
    private static final float SAG_FACTOR     = 0.08f;
    /**
     * Block-local centre on each axis; observer cords start and end here rather than at a
     * facing-dependent offset.
     */
    private static final float ATTACH_OFFSET  = 0.5f;

    /** Tick of the last particle emit per BE — prevents double-spawning. */
    private final Map<BlockPos, Long> lastSpawnTick = new HashMap<>();

    public FuseObserverCordRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void render(FuseObserverBlockEntity be,
                       float partialTick,
                       PoseStack poseStack,
                       MultiBufferSource bufferSource,
                       int packedLight,
                       int packedOverlay) {

        // Nothing to draw without links, and block-state lookups below need a level.
        if (!be.isLinked() || be.getLevel() == null) return;
        BlockPos srcPos = be.getBlockPos();

        FuseObserverBlockEntity.FuseState state  = be.getFuseState();
        BlockPos inbound = be.getInboundSource();
        int maxTicks = be.getMaxFuseTicks();
        // Fraction of the fuse already spent; with maxTicks 40 and fuseTicks 30 this is 1 - 0.75 =
        // 0.25, clamped to 0..1, and the maxTicks > 0 check avoids dividing by zero.
        float progress = (state != FuseObserverBlockEntity.FuseState.IDLE && maxTicks > 0)
                ? Math.min(1f, Math.max(0f, 1f - (float) be.getFuseTicks() / maxTicks))
                : 0f;

        Matrix4f pose     = poseStack.last().pose();
        // One buffer serves every cord from this observer.
        VertexConsumer buf = bufferSource.getBuffer(FuseRenderType.FUSE_CORD);

        boolean active = state != FuseObserverBlockEntity.FuseState.IDLE;

        for (BlockPos tgtPos : be.getLinkedPositions()) {
            BlockState tgtState = be.getLevel().getBlockState(tgtPos);
            boolean tgtIsPlunger = tgtState.getBlock() instanceof PlungerBlock;
            boolean tgtIsObs     = tgtState.getBlock() instanceof FuseObserverBlock;

            // Plungers never count as lit; observers read their own LIT property, other blocks the
            // dynamite LIT property, and a block with neither stays unlit.
            boolean tgtActive = false;
            if (!tgtIsPlunger) {
                if (tgtIsObs && tgtState.hasProperty(FuseObserverBlock.LIT)) {
                    tgtActive = tgtState.getValue(FuseObserverBlock.LIT);
                } else if (tgtState.hasProperty(PlacedDynamiteBlock.LIT)) {
                    tgtActive = tgtState.getValue(PlacedDynamiteBlock.LIT);
                }
            }

            // Skips idle cords to lit targets and, between two idle non-plungers, draws only when
            // srcPos sorts lower, so each pair is drawn once.
            if (!active && tgtActive
                    || !active && !tgtActive && !tgtIsPlunger && srcPos.compareTo(tgtPos) >= 0) continue;

            // While this observer's fuse burns, a target whose cord is burning draws that cord
            // itself, so it is skipped here.
            if (state == FuseObserverBlockEntity.FuseState.FUSE_BURNING && !tgtIsPlunger) {
                BlockEntity tgtBe = be.getLevel().getBlockEntity(tgtPos);
                if (tgtBe instanceof PlacedDynamiteBlockEntity tgtDyn
                        && tgtDyn.getFuseState() == PlacedDynamiteBlockEntity.FuseState.CORD_BURNING) continue;
                if (tgtBe instanceof FuseObserverBlockEntity tgtObs
                        && tgtObs.getFuseState() == FuseObserverBlockEntity.FuseState.CORD_BURNING) continue;
            }

            float cordBurn     = 0f;
            boolean eraseFromTarget = false;
            // Only the cord leading to the inbound source burns in CORD_BURNING; it is erased from
            // the target end by the spent fraction.
            if (state == FuseObserverBlockEntity.FuseState.CORD_BURNING && tgtPos.equals(inbound)) {
                cordBurn        = progress;
                eraseFromTarget = true;
            }

            // Target attach point is block-local to the target, so adding the block delta below
            // moves it into this block's local space.
            float[] tgtPt = resolveAttach(tgtState, tgtIsPlunger, tgtIsObs);
            float dx = tgtPos.getX() - srcPos.getX();
            float dy = tgtPos.getY() - srcPos.getY();
            float dz = tgtPos.getZ() - srcPos.getZ();
            float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
            // A link to this block's own position has no length and is skipped.
            if (len < 0.0001f) continue;

            FuseCordRenderHelper.drawCord(pose, buf, ATTACH_OFFSET, ATTACH_OFFSET, ATTACH_OFFSET,
                    tgtPt[0] + dx, tgtPt[1] + dy, tgtPt[2] + dz, len,
                    FuseCordRenderer.TR, FuseCordRenderer.TG, FuseCordRenderer.TB,
                    cordBurn, eraseFromTarget);
        }

        // Sparks appear only while a fuse is burning.
        if (!active) return;

        // ── Particle at burn tip ─────────────────────────────────────────────
        ClientLevel clientLevel = Minecraft.getInstance().level;
        if (clientLevel == null) return;

        long gameTick = clientLevel.getGameTime();
        // render can run several times in one game tick, so a position emits at most once per
        // tick.
        if (lastSpawnTick.getOrDefault(srcPos, -1L) == gameTick) return;
        lastSpawnTick.put(srcPos, gameTick);

        for (BlockPos tgtPos : be.getLinkedPositions()) {
            BlockState tgtState = be.getLevel().getBlockState(tgtPos);
            boolean tgtIsPlunger = tgtState.getBlock() instanceof PlungerBlock;
            boolean tgtIsObs     = tgtState.getBlock() instanceof FuseObserverBlock;
            float[] tgtPt = resolveAttach(tgtState, tgtIsPlunger, tgtIsObs);
            float dx = tgtPos.getX() - srcPos.getX();
            float dy = tgtPos.getY() - srcPos.getY();
            float dz = tgtPos.getZ() - srcPos.getZ();
            float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len < 0.0001f) continue;

            // Only the inbound cord gets a spark; others are passed over after the geometry above.
            boolean isInbound = state == FuseObserverBlockEntity.FuseState.CORD_BURNING
                    && tgtPos.equals(inbound);
            if (!isInbound) continue;

            // sp is the unburnt share from source to target; the tip is linearly placed, then
            // lowered by a parabola peaking at sp = 0.5. With progress 0.25 and len 3: sp 0.75,
            // sag weight 4*0.75*0.25 = 0.75, drop 3*0.08*0.75 = 0.18.
            float sp = 1f - progress;
            float straightX = tgtPt[0] + dx;
            float straightY = tgtPt[1] + dy;
            float straightZ = tgtPt[2] + dz;
            float ex = ATTACH_OFFSET + (straightX - ATTACH_OFFSET) * sp;
            float ey = ATTACH_OFFSET + (straightY - ATTACH_OFFSET) * sp - len * SAG_FACTOR * (sp * (1f - sp) * 4f);
            float ez = ATTACH_OFFSET + (straightZ - ATTACH_OFFSET) * sp;

            RandomSource rand = clientLevel.getRandom();
            // Converts the tip to world coordinates with up to 0.01 jitter per axis and no
            // velocity.
            clientLevel.addParticle(ModParticles.FUSE_SPARK.get(),
                    srcPos.getX() + ex + (rand.nextDouble() - 0.5) * 0.02,
                    srcPos.getY() + ey + (rand.nextDouble() - 0.5) * 0.02,
                    srcPos.getZ() + ez + (rand.nextDouble() - 0.5) * 0.02,
                    0, 0, 0);
        }
    }

    /**
     * Picks the target-local attach point: plunger's fixed point, observer's centre, or the
     * dynamite's facing-based point.
     */
    private static float[] resolveAttach(BlockState state, boolean isPlunger, boolean isObs) {
        if (isPlunger) return FuseCordRenderer.plungerAttachPoint();
        if (isObs) return new float[]{ATTACH_OFFSET, ATTACH_OFFSET, ATTACH_OFFSET};
        return FuseCordRenderer.attachPoint(state);
    }

    /**
     * Cords stay visible up to 256 blocks away.
     */
    public int getViewDistance() { return 256; }

    @Override
    public boolean shouldRenderOffScreen(FuseObserverBlockEntity be) {
        // Cords extend past this block, so rendering continues off-screen while linked.
        return be.isLinked();
    }

    @Override
    public AABB getRenderBoundingBox(FuseObserverBlockEntity be) {
        // Culling box covers the whole cord span, not just this block.
        return FuseCordRenderHelper.cordBounds(be.getBlockPos(), be.getLinkedPositions());
    }
}
