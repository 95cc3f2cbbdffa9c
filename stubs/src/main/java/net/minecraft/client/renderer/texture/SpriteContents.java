// Stand-in for Minecraft: a texture's name (the game also keeps its pixels and animation).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record SpriteContents(ResourceLocation name) {
}
