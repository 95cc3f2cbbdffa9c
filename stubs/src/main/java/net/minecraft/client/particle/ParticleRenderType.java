// Stand-in for Minecraft: how a group of particles is drawn; the stand-in only tells them apart.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType TERRAIN_SHEET = new ParticleRenderType() {};
    ParticleRenderType PARTICLE_SHEET_OPAQUE = new ParticleRenderType() {};
}
