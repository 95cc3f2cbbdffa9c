// Stand-in for Minecraft.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    /** The four corners of each face of the unit cube, by Direction order, counter-clockwise from outside. */
    private static final float[][][] FACES = {
        {{0, 0, 0}, {1, 0, 0}, {1, 0, 1}, {0, 0, 1}},
        {{0, 1, 1}, {1, 1, 1}, {1, 1, 0}, {0, 1, 0}},
        {{1, 0, 0}, {0, 0, 0}, {0, 1, 0}, {1, 1, 0}},
        {{0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}},
        {{0, 0, 0}, {0, 0, 1}, {0, 1, 1}, {0, 1, 0}},
        {{1, 0, 1}, {1, 0, 0}, {1, 1, 0}, {1, 1, 1}}};

    private final BlockModelShaper blockModelShaper = new BlockModelShaper();

    public BlockModelShaper getBlockModelShaper() {
        return blockModelShaper;
    }

    /** Draws the state as a plain cube with its sprite on every face (the game draws the state's baked model). */
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (state.getRenderShape() != RenderShape.MODEL) return;
        TextureAtlasSprite sprite = blockModelShaper.getParticleIcon(state);
        float[][] uv = {{sprite.getU0(), sprite.getV0()}, {sprite.getU1(), sprite.getV0()}, {sprite.getU1(), sprite.getV1()}, {sprite.getU0(), sprite.getV1()}};
        // Always takes the solid buffer, where the game picks the render type from the state or
        // its model, so cutout and translucent blocks differ here.
        VertexConsumer buffer = buffers.getBuffer(RenderType.solid());
        PoseStack.Pose pose = poseStack.last();
        for (Direction dir : Direction.values()) {
            for (int i = 0; i < 4; i++) {
                float[] corner = FACES[dir.ordinal()][i];
                // Every vertex is plain white, where the game tints the model with the state's
                // block colour.
                buffer.addVertex(pose, corner[0], corner[1], corner[2]).setColor(255, 255, 255, 255).setUv(uv[i][0], uv[i][1])
                    .setOverlay(packedOverlay).setLight(packedLight).setNormal(pose, dir.getStepX(), dir.getStepY(), dir.getStepZ());
            }
        }
    }
}
