// Stand-in for Minecraft.
package net.minecraft.client.renderer.texture;

/** A texture's place in its atlas, as uv bounds. */
public class TextureAtlasSprite {
    private final SpriteContents contents;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    /**
     * Takes uv bounds directly; the game derives them from pixel offsets and atlas size.
     */
    TextureAtlasSprite(SpriteContents contents, float u0, float u1, float v0, float v1) {
        this.contents = contents;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    public SpriteContents contents() {
        return contents;
    }

    public float getU0() {
        return u0;
    }

    public float getU1() {
        return u1;
    }

    public float getV0() {
        return v0;
    }

    public float getV1() {
        return v1;
    }
}
