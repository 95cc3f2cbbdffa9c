// Stand-in for Minecraft: the client of the single-player game.
package net.minecraft.client;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public class Minecraft {
    @Nullable private static Minecraft instance;

    @Nullable public ClientLevel level;
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final Map<ResourceLocation, TextureAtlas> atlases = Map.of(
        TextureAtlas.LOCATION_BLOCKS, new TextureAtlas("block"),
        TextureAtlas.LOCATION_PARTICLES, new TextureAtlas("particle"));
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();

    public Minecraft() {
        instance = this;
    }

    @Nullable
    public static Minecraft getInstance() {
        return instance;
    }

    /** The client shows the level the player is in. */
    public void setLevel(ServerLevel serverLevel) {
        this.level = new ClientLevel(serverLevel);
        particleEngine.setLevel(level);
    }

    /**
     * One client tick: particles age, blocks near the player animate, then one frame is drawn, in
     * which every block entity's renderer draws into a buffer that nothing shows.
     */
    public void tick(Player player) {
        if (level == null) return;
        particleEngine.tick();
        level.animateTick(player.blockPosition().getX(), player.blockPosition().getY(), player.blockPosition().getZ());
        blockEntityRenderDispatcher.camera = player.position();
        MultiBufferSource.BufferSource frame = new MultiBufferSource.BufferSource();
        for (LevelChunk chunk : List.copyOf(level.getChunks().values())) {
            for (BlockEntity be : List.copyOf(chunk.getBlockEntities().values())) {
                PoseStack poseStack = new PoseStack();
                poseStack.translate(be.getBlockPos().getX(), be.getBlockPos().getY(), be.getBlockPos().getZ());
                blockEntityRenderDispatcher.render(be, 0, poseStack, frame);
            }
        }
    }

    /** The atlas, which is the Function from sprite name to sprite that the game returns here. */
    public TextureAtlas getTextureAtlas(ResourceLocation location) {
        return atlases.get(location);
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }
}
