// Stand-in for Mojang's Blaze3D.
package com.mojang.blaze3d.vertex;

/** The layout of a vertex in GPU memory; the stand-in's buffers keep every element whatever the format. */
public class VertexFormat {
    public enum Mode { QUADS }
}
