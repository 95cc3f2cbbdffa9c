// Stand-in for Mojang's Blaze3D.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/** Keeps the vertices written to it, in order (the game packs them into GPU memory). */
public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();

    /** One vertex: its position after the pose, ARGB colour, uv, packed light and normal. */
    public static final class Vertex {
        public final Vector3f position;
        public int color;
        public float u;
        public float v;
        public int light;
        public final Vector3f normal = new Vector3f();

        Vertex(Vector3f position) {
            this.position = position;
        }

        @Override
        public String toString() {
            return String.format("(%.3f %.3f %.3f) #%08X uv %.4f %.4f light 0x%X", position.x, position.y, position.z, color, u, v, light);
        }
    }

    private Vertex last() {
        return vertices.get(vertices.size() - 1);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new Vertex(new Vector3f(x, y, z)));
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        last().color = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        last().u = u;
        last().v = v;
        return this;
    }

    /**
     * The overlay is dropped and no vertex keeps it, while the game's BufferBuilder writes it into
     * the vertex when the format has an overlay element.
     */
    @Override
    public VertexConsumer setOverlay(int overlay) {
        return this;
    }

    @Override
    public VertexConsumer setLight(int light) {
        last().light = light;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        last().normal.set(x, y, z);
        return this;
    }
}
