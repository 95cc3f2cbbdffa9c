// Stand-in for Minecraft.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/** The sprites a particle type may show. */
@FunctionalInterface
public interface SpriteSet {
    TextureAtlasSprite get(RandomSource random);
}
