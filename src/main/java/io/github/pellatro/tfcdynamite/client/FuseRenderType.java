/*
 * Defines the one render type shared by the cord renderers: quads of position and colour drawn
 * with the position-colour shader, a less-or-equal depth test, no lightmap, opaque, writing both
 * colour and depth. Culling is off so both faces of the flat ribbon show from any side. The
 * 2097152 argument is the buffer size in bytes.
 */
package io.github.pellatro.tfcdynamite.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/**
 * Custom {@link RenderType} used by the fuse-cord BER.
 *
 * <p>{@code POSITION_COLOR} carries no texture coordinates, so the cord is drawn
 * as flat colour.</p>
 */
public final class FuseRenderType {

    /**
     * Holds only the constant and is never instantiated.
     */
    private FuseRenderType() {}

    /** Flat-coloured ribbon; no lightmap. */
    public static final RenderType FUSE_CORD =
            RenderType.create(
                    "tfc_dynamite:fuse_cord",
                    DefaultVertexFormat.POSITION_COLOR,
                    VertexFormat.Mode.QUADS,
                    2097152,
                    false,
                    false,
                    RenderType.CompositeState.builder()
                            .setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
                            .setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
                            .setLightmapState(RenderStateShard.NO_LIGHTMAP)
                            .setCullState(RenderStateShard.NO_CULL)
                            .setTransparencyState(RenderStateShard.NO_TRANSPARENCY)
                            .setWriteMaskState(RenderStateShard.COLOR_DEPTH_WRITE)
                            .createCompositeState(false));
}
