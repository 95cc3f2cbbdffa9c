// Stand-in for Minecraft.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import standin.Resources;

public class TextureAtlas implements Function<ResourceLocation, TextureAtlasSprite> {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public static final ResourceLocation LOCATION_PARTICLES = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");
    private static final ResourceLocation MISSING = ResourceLocation.withDefaultNamespace("missingno");

    private final Map<ResourceLocation, TextureAtlasSprite> texturesByName = new HashMap<>();

    /**
     * Stitches the missing sprite and every assets/<ns>/textures/<directory>/**.png on the class path,
     * each into an equal cell of a square grid (the game packs them by their pixel sizes).
     */
    public TextureAtlas(String directory) {
        Set<ResourceLocation> names = new TreeSet<>(List.of(MISSING));
        for (Resources.Entry entry : Resources.list("assets", ".png")) {
            String[] parts = entry.path().split("/", 4);
            if (parts.length == 4 && parts[2].equals("textures") && parts[3].startsWith(directory + "/")) {
                names.add(ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - ".png".length())));
            }
        }
        int side = (int) Math.ceil(Math.sqrt(names.size()));
        int i = 0;
        for (ResourceLocation name : names) {
            float u0 = (float) (i % side) / side, v0 = (float) (i / side) / side;
            texturesByName.put(name, new TextureAtlasSprite(new SpriteContents(name), u0, u0 + 1f / side, v0, v0 + 1f / side));
            i++;
        }
    }

    /** The sprite of that name, or the missing sprite when no such texture was stitched. */
    @Override
    public TextureAtlasSprite apply(ResourceLocation name) {
        return texturesByName.getOrDefault(name, texturesByName.get(MISSING));
    }
}
