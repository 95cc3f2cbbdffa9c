// Stand-in for Minecraft.
package net.minecraft.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A bit of a block, textured with the block's sprite, as breaking and hitting it shows. */
public class TerrainParticle extends TextureSheetParticle {
    public TerrainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, BlockState state, BlockPos pos) {
        super(level, x, y, z, xd, yd, zd);
        setSprite(Minecraft.getInstance().getBlockRenderer().getBlockModelShaper().getParticleIcon(state));
        gravity = 1.0F;
        quadSize /= 2.0F;
    }

    /** NeoForge: the sprite for the state at that position (the stand-in's models do not vary by position). */
    public Particle updateSprite(BlockState state, BlockPos pos) {
        setSprite(Minecraft.getInstance().getBlockRenderer().getBlockModelShaper().getParticleIcon(state));
        return this;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.TERRAIN_SHEET;
    }
}
