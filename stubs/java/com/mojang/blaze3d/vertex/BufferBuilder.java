/*
 * Stand-in for Minecraft 1.19.2's BufferBuilder (the game cannot be had here): collects vertices,
 * each as x, y, z (transformed by the given matrix) and r, g, b, a.
 */
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix4f;
import com.mojang.math.Vector4f;

import java.util.ArrayList;
import java.util.List;

public final class BufferBuilder implements VertexConsumer {
    List<float[]> vertices = new ArrayList<>();
    private final float[] current = new float[7];
    VertexFormat.Mode mode;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.vertices = new ArrayList<>();
    }

    @Override
    public VertexConsumer m_85982_(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = new Vector4f(x, y, z, 1.0F);
        v.m_123607_(matrix);
        current[0] = v.m_123601_();
        current[1] = v.m_123615_();
        current[2] = v.m_123616_();
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) {
        current[3] = r;
        current[4] = g;
        current[5] = b;
        current[6] = a;
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(current.clone());
    }
}
