// Stand-in for Minecraft.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

/** A named way of drawing; the stand-in's buffers keep the vertices of each render type apart. */
public class RenderType extends RenderStateShard {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT = new RenderType("cutout");

    private RenderType(String name) {
        super(name);
    }

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    /** Format, mode, buffer size, sorting and state set up GPU drawing, which the stand-in does not do. */
    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name);
    }

    public static final class CompositeState {
        private CompositeState() {}

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        /** The shards only matter to a GPU, so the builder does not keep them. */
        public static class CompositeStateBuilder {
            public CompositeStateBuilder setShaderState(RenderStateShard state) {
                return this;
            }

            public CompositeStateBuilder setDepthTestState(RenderStateShard state) {
                return this;
            }

            public CompositeStateBuilder setLightmapState(RenderStateShard state) {
                return this;
            }

            public CompositeStateBuilder setCullState(RenderStateShard state) {
                return this;
            }

            public CompositeStateBuilder setTransparencyState(RenderStateShard state) {
                return this;
            }

            public CompositeStateBuilder setWriteMaskState(RenderStateShard state) {
                return this;
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState();
            }
        }
    }
}
