package io.github.pellatro.tfcdynamite.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.pellatro.tfcdynamite.client.particle.ModParticles;
import io.github.pellatro.tfcdynamite.common.block.CapState;
import io.github.pellatro.tfcdynamite.common.block.PlacedDynamiteBlock;
import io.github.pellatro.tfcdynamite.common.block.PlacementType;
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
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Renders connection cords between a linked {@link PlacedDynamiteBlockEntity}
 * and all its linked targets as terracotta ribbon quads with sag.
 */
@SuppressWarnings("null")
public class FuseCordRenderer implements BlockEntityRenderer<PlacedDynamiteBlockEntity> {

    /** Half of the ribbon thickness. */
    private static final float HALF_WIDTH = 0.025f;

    /** Sag depth as a fraction of the straight-line distance between endpoints.
     *  Using a ratio means the visual droop is the same regardless of segment length
     *  (0.08 = 8 % of the run length, so a 3-block cord droops 0.24 blocks). */
    private static final float SAG_FACTOR = 0.08f;

    /** Minimum / maximum segment counts per cord. */
    private static final int  MIN_SEGS    = 12;
    private static final int  MAX_SEGS    = 256;

    /** Target density: one segment per (1/SEGS_PER_BLK) blocks of cord length. */
    private static final float SEGS_PER_BLK = 16f;

    /** Terracotta colour (sRGB). */
    static final float TR = 0.82f, TG = 0.67f, TB = 0.38f;

    /** Noise displacement as a fraction of the local segment length. */
    private static final float NOISE_AMP = 0.08f;

    /** Physical attach offsets from block centre along the facing direction. */
    private static final float ATTACH_EXPOSED        =  1f / 16f;   // 1 px outward
    private static final float ATTACH_EMBEDDED       = -4f / 16f;   // 4 px embedded
    private static final float ATTACH_EMBEDDED_SMALL = -6f / 16f;   // 6 px embedded + small cap

    /** Tick of the last particle emit per BE — prevents double-spawning. */
    private final Map<BlockPos, Long> lastSpawnTick = new HashMap<>();

    /**
     * The context is not used; the renderer keeps only static constants and the per-position spawn
     * map.
     */
    public FuseCordRenderer(BlockEntityRendererProvider.Context ctx) {}

    /**
     * Draws every cord this block owns: each idle pair once, the burning inbound cord with its
     * burnt part erased, and one spark per game tick at that cord's burn tip.
     */
    @Override
    public void render(PlacedDynamiteBlockEntity be,
                       float partialTick,
                       PoseStack poseStack,
                       MultiBufferSource bufferSource,
                       int packedLight,
                       int packedOverlay) {

        // Unlinked blocks have no cords, and the level is read for every target below.
        if (!be.isLinked() || be.getLevel() == null) return;
        BlockPos srcPos = be.getBlockPos();

        PlacedDynamiteBlockEntity.FuseState state  = be.getFuseState();
        BlockPos inbound  = be.getInboundSource();
        int maxTicks = be.getMaxFuseTicks();
        // Fraction of the fuse already burnt, clamped to 0..1; with maxTicks 40 and fuseTicks 10
        // it is 0.75. Idle or maxTicks of zero gives 0, which also avoids dividing by zero.
        float progress = (state != PlacedDynamiteBlockEntity.FuseState.IDLE && maxTicks > 0)
                ? Math.min(1f, Math.max(0f, 1f - (float) be.getFuseTicks() / maxTicks))
                : 0f;

        Matrix4f pose     = poseStack.last().pose();
        VertexConsumer buf = bufferSource.getBuffer(FuseRenderType.FUSE_CORD);

        // The source end is block-local and the same for every cord, so it is computed once.
        float[] srcPt = attachPoint(be.getLevel().getBlockState(srcPos));

        boolean active = state != PlacedDynamiteBlockEntity.FuseState.IDLE;
        for (BlockPos tgtPos : be.getLinkedPositions()) {
            BlockState tgtState = be.getLevel().getBlockState(tgtPos);

            boolean tgtIsPlunger = tgtState.getBlock() instanceof PlungerBlock;
            // A plunger never counts as lit, and a target without the LIT property counts as
            // unlit.
            boolean tgtActive    = !tgtIsPlunger
                    && tgtState.hasProperty(PlacedDynamiteBlock.LIT)
                    && tgtState.getValue(PlacedDynamiteBlock.LIT);

            // While idle, leave cords to lit targets to them, and draw each idle pair from one end only.
            if (!active && tgtActive
                    || !active && !tgtActive && !tgtIsPlunger && srcPos.compareTo(tgtPos) >= 0) continue;
            // While this fuse burns, skip targets whose cord is burning; they draw that cord.
            if (state == PlacedDynamiteBlockEntity.FuseState.FUSE_BURNING && !tgtIsPlunger) {
                // The burning neighbour's renderer draws this cord with its burn progress, so
                // drawing it here too would add a full, unburnt copy.
                BlockEntity tgtBe = be.getLevel().getBlockEntity(tgtPos);
                if (tgtBe instanceof PlacedDynamiteBlockEntity tgtDyn
                        && tgtDyn.getFuseState()
                           == PlacedDynamiteBlockEntity.FuseState.CORD_BURNING) continue;
                if (tgtBe instanceof FuseObserverBlockEntity tgtObs
                        && tgtObs.getFuseState()
                           == FuseObserverBlockEntity.FuseState.CORD_BURNING) continue;
            }

            // Only the inbound cord burns, and it is erased from the target end toward this block.
            float cordBurn     = 0f;
            boolean eraseFromTarget = false;
            if (state == PlacedDynamiteBlockEntity.FuseState.CORD_BURNING && tgtPos.equals(inbound)) {
                cordBurn        = progress;
                eraseFromTarget = true;
            }

            // The target point is local to the target block; adding dx, dy, dz moves it into this
            // block's frame, so a centre point two blocks east becomes x = 2.5.
            float[] tgtPt = tgtIsPlunger ? plungerAttachPoint() : attachPoint(tgtState);
            float dx = tgtPos.getX() - srcPos.getX();
            float dy = tgtPos.getY() - srcPos.getY();
            float dz = tgtPos.getZ() - srcPos.getZ();
            float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
            // A link to this block's own position has no length and would give a degenerate cord.
            if (len < 0.0001f) continue;

            FuseCordRenderHelper.drawCord(pose, buf, srcPt[0], srcPt[1], srcPt[2],
                    tgtPt[0] + dx, tgtPt[1] + dy, tgtPt[2] + dz, len,
                    TR, TG, TB, cordBurn, eraseFromTarget);
        }

        // Sparks are only emitted while this block's fuse is active.
        if (!active) return;

        // ── Emit a particle at the burn tip of each inbound segment ────────
        ClientLevel clientLevel = Minecraft.getInstance().level;
        if (clientLevel == null) return;

        long gameTick = clientLevel.getGameTime();
        // Render can run several times per game tick, so keying on position allows at most one
        // spark burst per block per tick.
        if (lastSpawnTick.getOrDefault(srcPos, -1L) == gameTick) return;
        lastSpawnTick.put(srcPos, gameTick);

        for (BlockPos tgtPos : be.getLinkedPositions()) {
            BlockState tgtState = be.getLevel().getBlockState(tgtPos);
            boolean tgtIsPlunger = tgtState.getBlock() instanceof PlungerBlock;
            float[] tgtPt = tgtIsPlunger ? plungerAttachPoint() : attachPoint(tgtState);
            float dx = tgtPos.getX() - srcPos.getX();
            float dy = tgtPos.getY() - srcPos.getY();
            float dz = tgtPos.getZ() - srcPos.getZ();
            float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len < 0.0001f) continue;

            boolean isInbound = state == PlacedDynamiteBlockEntity.FuseState.CORD_BURNING
                    && tgtPos.equals(inbound);
            if (!isInbound) continue;

            // sp is the unburnt fraction; the tip starts at the target end (sp = 1) and reaches
            // this block as progress nears 1.
            float sp = 1f - progress;
            float straightX = tgtPt[0] + dx;
            float straightY = tgtPt[1] + dy;
            float straightZ = tgtPt[2] + dz;
            float ex = srcPt[0] + (straightX - srcPt[0]) * sp;
            // The droop term 4·sp·(1−sp) is zero at both ends and 1 at the midpoint, so a 3-block
            // cord drops the tip by 3 × 0.08 = 0.24 there.
            float ey = srcPt[1] + (straightY - srcPt[1]) * sp - len * SAG_FACTOR * (sp * (1f - sp) * 4f);
            float ez = srcPt[2] + (straightZ - srcPt[2]) * sp;

            RandomSource rand = clientLevel.getRandom();
            // Block-local tip plus this block's position gives world coordinates, jittered by at
            // most ±0.01 on each axis.
            clientLevel.addParticle(ModParticles.FUSE_SPARK.get(),
                    srcPos.getX() + ex + (rand.nextDouble() - 0.5) * 0.02,
                    srcPos.getY() + ey + (rand.nextDouble() - 0.5) * 0.02,
                    srcPos.getZ() + ez + (rand.nextDouble() - 0.5) * 0.02,
                    0, 0, 0);
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Returns the block-local cord attachment point when the partner is a {@link PlungerBlock}.
     */
    static float[] plungerAttachPoint() {
        // Fixed block-local point, in sixteenths 8.5, 7 and 9.5, used whatever the plunger's
        // state.
        return new float[]{0.53125f, 0.4375f, 0.59375f};
    }

    /** Returns the block-local attachment point for the given placed-dynamite block state. */
    static float[] attachPoint(BlockState state) {
        // States without these properties fall back to the exposed offset; a small cap only
        // changes the offset when embedded.
        boolean embedded = state.hasProperty(PlacedDynamiteBlock.PLACEMENT)
                && state.getValue(PlacedDynamiteBlock.PLACEMENT) == PlacementType.EMBEDDED;
        boolean smallCap = state.hasProperty(PlacedDynamiteBlock.CAP)
                && state.getValue(PlacedDynamiteBlock.CAP) == CapState.SMALL;
        float offset;
        if (embedded && smallCap) offset = ATTACH_EMBEDDED_SMALL;
        else if (embedded)        offset = ATTACH_EMBEDDED;
        else                      offset = ATTACH_EXPOSED;

        // Without FACING the offset goes upward. Facing north while exposed gives z = 0.5 − 1/16 =
        // 0.4375.
        Direction facing = state.hasProperty(PlacedDynamiteBlock.FACING)
                ? state.getValue(PlacedDynamiteBlock.FACING)
                : Direction.UP;
        return new float[]{
                0.5f + facing.getStepX() * offset,
                0.5f + facing.getStepY() * offset,
                0.5f + facing.getStepZ() * offset,
        };
    }

    // ── BlockEntity hooks ─────────────────────────────────────────────────────

    public int getViewDistance() { return 256; }

    @Override
    public boolean shouldRenderOffScreen(PlacedDynamiteBlockEntity be) {
        // Cords reach beyond this block, so keep rendering whenever it is linked.
        return be.isLinked();
    }

    @Override
    public AABB getRenderBoundingBox(PlacedDynamiteBlockEntity be) {
        // Cover the whole cord span, not just this block.
        return FuseCordRenderHelper.cordBounds(be.getBlockPos(), be.getLinkedPositions());
    }
}
