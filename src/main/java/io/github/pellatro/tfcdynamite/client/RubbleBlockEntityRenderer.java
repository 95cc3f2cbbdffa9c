package io.github.pellatro.tfcdynamite.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.pellatro.tfcdynamite.TFCDynamite;
import io.github.pellatro.tfcdynamite.common.blockentity.QuarryRubbleBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renders the original block imprint and a crack-texture cube overlay for every
 * {@link QuarryRubbleBlockEntity}.
 *
 * <p>The original block appearance is drawn as the first pass using the normal
 * baked-model pipeline. A second pass renders a unit-sized cube at a tiny outward
 * offset using the {@code block/rubble_crack} sprite so that the crack tile is
 * visible on every face.
 */
public class RubbleBlockEntityRenderer implements BlockEntityRenderer<QuarryRubbleBlockEntity> {

    /** The crack texture to overlay on every rubble block. */
    private static final ResourceLocation CRACK_TEXTURE =
            TFCDynamite.location("block/rubble_crack");

    /** Cached sprite — resolved on first render, then reused. */
    private TextureAtlasSprite cachedCrackSprite = null;

    /** Outward offset for the crack cube so it sits just outside the original block faces. */
    private static final float OFFSET = 0.002f;

    /**
     * Required by {@link BlockEntityRendererProvider}; the context is not used.
     */
    public RubbleBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        // no state needed
    }

    // =========================================================================
    // Render
    // =========================================================================

    @Override
    public void render(
            QuarryRubbleBlockEntity be,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffers,
            int packedLight,
            int packedOverlay) {

        // Without a stored original state nothing is drawn, not even the crack overlay.
        BlockState originalState = be.getOriginalState();
        if (originalState == null) return;

        // ── Pass 1: draw the original block imprint ──────────────────────────
        // Use the brightest sky and block light of all open-air neighbour blocks
        // so the rubble tracks its surroundings.
        int light = computeNeighbourMaxLight(be);

        // Pass 1 uses the neighbour-derived light rather than packedLight, and pass 2 reuses it,
        // so the imprint and the cracks are always lit the same.
        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        dispatcher.renderSingleBlock(originalState, poseStack, buffers, light, packedOverlay);

        // ── Pass 2: draw the crack cube just outside the block faces ─────────
        TextureAtlasSprite sprite = getCrackSprite();
        // Pass 2 is skipped when no sprite is available, leaving only the imprint.
        if (sprite != null) {
            // Cutout drops low-alpha texels, so the transparent areas of the crack texture let the
            // imprint show through.
            VertexConsumer consumer = buffers.getBuffer(RenderType.cutout());
            renderCrackCube(poseStack, consumer, sprite, light, packedOverlay);
        }
    }

    // =========================================================================
    // Helpers
    // =========================================================================

    /**
     * Samples the 6 face-neighbours of the rubble block position and takes the
     * maximum sky and block light among them. Only air neighbours contribute so
     * that a sealed underground pocket does not inherit direct sky light.
     */
    private static int computeNeighbourMaxLight(QuarryRubbleBlockEntity be) {
        Level level = be.getLevel();
        // 0xF000F0 packs sky 15 (0xF << 20) and block 15 (0xF << 4).
        if (level == null) return 0xF000F0; // full bright fallback (no level at all)

        BlockPos pos = be.getBlockPos();
        int maxSky   = 0;
        int maxBlock = 0;
        int count    = 0;

        // Checks all six face neighbours. A neighbour raises the maximum only when it is air.
        for (Direction dir : Direction.values()) {
            BlockPos neighbour = pos.relative(dir);
            // Only sample air cells; this prevents sealed underground pockets
            // from inheriting direct sky-light.
            if (level.getBlockState(neighbour).isAir()) {
                // Packed as sky << 20 | block << 4. For example, 0xD00070 unpacks to sky 13 and
                // block 7.
                int packed = LevelRenderer.getLightColor(level, neighbour);
                int sky   = (packed >> 20) & 0xF;  // sky is bits 20–23
                int block = (packed >> 4)  & 0xF;  // block light is bits 4–7
                if (sky > maxSky) {
                    maxSky = sky;
                }
                if (block > maxBlock) {
                    maxBlock = block;
                }
                count++;
            }
        }

        // A rubble block enclosed on all six sides takes its own position's light unchanged.
        if (count == 0) {
            // No air neighbours — fall back to the direct position sample.
            return LevelRenderer.getLightColor(level, pos);
        }

        // The two channels are maximised independently, possibly from different neighbours. Sky 15
        // from above and block 3 from a side gives 0xF00030.
        return (maxSky << 20) | (maxBlock << 4);
    }

    /**
     * Returns the crack sprite, resolving it lazily from the block atlas.
     */
    private TextureAtlasSprite getCrackSprite() {
        // After the first call the atlas is never queried again for the life of this renderer.
        if (cachedCrackSprite != null) {
            return cachedCrackSprite;
        }
        TextureAtlas atlas = Minecraft.getInstance()
                .getTextureAtlas(TextureAtlas.LOCATION_BLOCKS);
        cachedCrackSprite = atlas.apply(CRACK_TEXTURE);
        // Logged only on the first resolve, because later calls return from the cache.
        TFCDynamite.LOGGER.info(
                "RubbleBlockEntityRenderer: crack sprite lookup resolved to: {}",
                cachedCrackSprite.contents().name());
        return cachedCrackSprite;
    }

    /**
     * Renders a unit cube with the crack sprite applied to all six faces.
     * The cube is inflated by {@link #OFFSET} on each side to avoid z-fighting
     * with the underlying block geometry.
     *
     * <p>All cube coordinates include the inflation so this method can be called
     * with an unmodified pose that is still at the block's local origin.
     */
    private static void renderCrackCube(
            PoseStack poseStack,
            VertexConsumer consumer,
            TextureAtlasSprite sprite,
            int packedLight,
            int packedOverlay) {

        PoseStack.Pose pose = poseStack.last();

        // Six faces of the inflated unit cube, each drawn as a quad (4 vertices).
        for (Direction dir : Direction.values()) {
            // Per-face vertex positions (local block coords, inflated)
            float[][] pos = facePositions(dir);
            // The normal is the face's unit step. For example, UP gives (0, 1, 0).
            float nx = dir.getStepX(), ny = dir.getStepY(), nz = dir.getStepZ();

            // UV corners from the sprite atlas region
            float u0 = sprite.getU0(), u1 = sprite.getU1();
            float v0 = sprite.getV0(), v1 = sprite.getV1();
            // uv[i] pairs with corner i of facePositions, so each face shows the whole sprite
            // once.
            float[][] uv = {{u0, v0}, {u1, v0}, {u1, v1}, {u0, v1}};

            // Four vertices per face form one quad. Every vertex is opaque white, so the texture
            // colours are unchanged.
            for (int i = 0; i < 4; i++) {
                consumer.addVertex(pose, pos[i][0], pos[i][1], pos[i][2])
                        .setColor(255, 255, 255, 255)
                        .setUv(uv[i][0], uv[i][1])
                        .setOverlay(packedOverlay)
                        .setLight(packedLight)
                        .setNormal(pose, nx, ny, nz);
            }
        }
    }

    /**
     * Returns the four corner positions (as {x,y,z} triplets) for the given face
     * of an inflated unit cube starting at (0,0,0).
     * All positions include the {@link #OFFSET} inflation so they sit just outside
     * the block.
     */
    private static float[][] facePositions(Direction dir) {
        // Only the axis normal to a face is inflated, to -0.002 or 1.002. The other two axes span
        // exactly 0..1.
        final float n = -OFFSET;  // negative inflation: outward from block centre
        final float p = 1f + OFFSET;

        // Corners wind counter-clockwise as seen from outside, so the cross product of the edges
        // points along dir. For NORTH, (1,0,n)→(0,0,n)→(0,1,n) gives (0,0,-1).
        return switch (dir) {
            case DOWN  -> new float[][]{
                    {0, n, 0}, {1, n, 0}, {1, n, 1}, {0, n, 1}};
            case UP    -> new float[][]{
                    {0, p, 1}, {1, p, 1}, {1, p, 0}, {0, p, 0}};
            case NORTH -> new float[][]{
                    {1, 0, n}, {0, 0, n}, {0, 1, n}, {1, 1, n}};
            case SOUTH -> new float[][]{
                    {0, 0, p}, {1, 0, p}, {1, 1, p}, {0, 1, p}};
            case WEST  -> new float[][]{
                    {n, 0, 0}, {n, 0, 1}, {n, 1, 1}, {n, 1, 0}};
            case EAST  -> new float[][]{
                    {p, 0, 1}, {p, 0, 0}, {p, 1, 0}, {p, 1, 1}};
        };
    }

    @Override
    public int getViewDistance() {
        // Beyond 64 blocks this renderer is not invoked, so neither the imprint nor the cracks are
        // drawn.
        return 64;
    }
}
