// Stand-in for Minecraft.
package net.minecraft.client.renderer;

/** A piece of GPU state a render type sets up; the stand-in only tells them apart by name. */
public class RenderStateShard {
    public static final RenderStateShard POSITION_COLOR_SHADER = new RenderStateShard("position_color_shader");
    public static final RenderStateShard LEQUAL_DEPTH_TEST = new RenderStateShard("lequal_depth_test");
    public static final RenderStateShard NO_LIGHTMAP = new RenderStateShard("no_lightmap");
    public static final RenderStateShard NO_CULL = new RenderStateShard("no_cull");
    public static final RenderStateShard NO_TRANSPARENCY = new RenderStateShard("no_transparency");
    public static final RenderStateShard COLOR_DEPTH_WRITE = new RenderStateShard("color_depth_write");

    protected final String name;

    protected RenderStateShard(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
