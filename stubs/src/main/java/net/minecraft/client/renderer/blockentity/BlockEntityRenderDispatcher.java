// Stand-in for Minecraft.
package net.minecraft.client.renderer.blockentity;

import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher {
    /** OverlayTexture.NO_OVERLAY: no hurt tint, no white flash. */
    private static final int NO_OVERLAY = 10 << 16;

    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers =
        BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
    /** Where the view is from (the game keeps a Camera). */
    public Vec3 camera = Vec3.ZERO;

    @Nullable
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
    }

    /** Draws the block entity lit by its own position, when it has a renderer and is within its view distance. */
    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer == null || blockEntity.getLevel() == null || !blockEntity.getType().isValid(blockEntity.getBlockState())
                || !renderer.shouldRender(blockEntity, camera)) return;
        int light = LevelRenderer.getLightColor(blockEntity.getLevel(), blockEntity.getBlockPos());
        renderer.render(blockEntity, partialTick, poseStack, bufferSource, light, NO_OVERLAY);
    }
}
