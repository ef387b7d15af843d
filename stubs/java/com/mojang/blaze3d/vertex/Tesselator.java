/*
 * Stand-in for Minecraft 1.19.2's Tesselator (the game cannot be had here): each end() records the
 * batch's vertices instead of drawing them.
 */
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public final class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();
    /** The current frame's batches, cleared as each frame begins, each with its mode and vertices (x, y, z, r, g, b, a). */
    public final List<Batch> batches = new ArrayList<>();

    public record Batch(VertexFormat.Mode mode, List<float[]> vertices) {
        public int quads() {
            return mode == VertexFormat.Mode.QUADS ? vertices.size() / 4 : 0;
        }
    }

    public static Tesselator m_85913_() { return INSTANCE; }
    public BufferBuilder m_85915_() { return builder; }

    public void m_85914_() {
        if (builder.mode == VertexFormat.Mode.QUADS && builder.vertices.size() % 4 != 0) {
            throw new IllegalStateException("quad batch with " + builder.vertices.size() + " vertices");
        }
        batches.add(new Batch(builder.mode, builder.vertices));
        builder.vertices = new ArrayList<>();
    }
}
