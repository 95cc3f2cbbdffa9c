// Stand-in for Mojang's Blaze3D.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /**
     * Empty here; the game's format holds position and colour elements.
     */
    public static final VertexFormat POSITION_COLOR = new VertexFormat();

    private DefaultVertexFormat() {}
}
