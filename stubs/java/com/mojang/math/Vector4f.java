/*
 * Stand-in for Minecraft 1.19.2's Vector4f (the game cannot be had here).
 */
package com.mojang.math;

public final class Vector4f {
    private float x, y, z, w;

    public Vector4f(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public float m_123601_() { return x; }
    public float m_123615_() { return y; }
    public float m_123616_() { return z; }

    /** this = matrix * this. */
    public void m_123607_(Matrix4f matrix) {
        float[] v = {x, y, z, w};
        float[] out = new float[4];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) out[r] += matrix.get(r, c) * v[c];
        }
        x = out[0];
        y = out[1];
        z = out[2];
        w = out[3];
    }

    /**
     * Divides even when w is 0, whereas the game's version returns false unchanged.
     */
    public void m_123621_() {
        x /= w;
        y /= w;
        z /= w;
        w = 1.0F;
    }
}
