/*
 * Stand-in for Minecraft 1.19.2's Matrix4f (the game cannot be had here): a row-major 4x4 float
 * matrix with the game's projection, multiply and invert semantics.
 */
package com.mojang.math;

public final class Matrix4f {
    /** Row-major: m[row * 4 + column]. */
    final float[] m = new float[16];

    public Matrix4f() {
    }

    public Matrix4f(Quaternion q) {
        float i = q.i, j = q.j, k = q.k, r = q.r;
        set(new float[] {
            1 - 2 * (j * j + k * k), 2 * (i * j - k * r), 2 * (i * k + j * r), 0,
            2 * (i * j + k * r), 1 - 2 * (i * i + k * k), 2 * (j * k - i * r), 0,
            2 * (i * k - j * r), 2 * (j * k + i * r), 1 - 2 * (i * i + j * j), 0,
            0, 0, 0, 1});
    }

    private void set(float[] values) {
        System.arraycopy(values, 0, m, 0, 16);
    }

    public float get(int row, int column) {
        return m[row * 4 + column];
    }

    public void m_27624_() {
        set(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    public static Matrix4f createTranslateMatrix(float x, float y, float z) {
        Matrix4f t = new Matrix4f();
        t.m_27624_();
        t.m[3] = x;
        t.m[7] = y;
        t.m[11] = z;
        return t;
    }

    /** Orthographic projection; m11 = 2 / (minY - maxY), so (-w, w, h, -h) puts y up. */
    public static Matrix4f m_162203_(float minX, float maxX, float minY, float maxY, float near, float far) {
        Matrix4f o = new Matrix4f();
        o.m[0] = 2 / (maxX - minX);
        o.m[3] = -(maxX + minX) / (maxX - minX);
        o.m[5] = 2 / (minY - maxY);
        o.m[7] = -(minY + maxY) / (minY - maxY);
        o.m[10] = -2 / (far - near);
        o.m[11] = -(far + near) / (far - near);
        o.m[15] = 1;
        return o;
    }

    public static Matrix4f m_27625_(double fovDegrees, float aspect, float near, float far) {
        float f = (float) (1.0 / Math.tan(Math.toRadians(fovDegrees) / 2.0));
        Matrix4f p = new Matrix4f();
        p.m[0] = f / aspect;
        p.m[5] = f;
        p.m[10] = (far + near) / (near - far);
        p.m[11] = 2 * far * near / (near - far);
        p.m[14] = -1;
        return p;
    }

    /** this = this * other. */
    public void m_27644_(Matrix4f other) {
        float[] out = new float[16];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                float s = 0;
                for (int k = 0; k < 4; k++) s += m[r * 4 + k] * other.m[k * 4 + c];
                out[r * 4 + c] = s;
            }
        }
        set(out);
    }

    public void m_27646_(Quaternion q) {
        m_27644_(new Matrix4f(q));
    }

    /** Inverts in place by Gauss-Jordan elimination; false, and unchanged, when singular. */
    public boolean m_27657_() {
        double[][] a = new double[4][8];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) a[r][c] = m[r * 4 + c];
            a[r][4 + r] = 1;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int r = col + 1; r < 4; r++) if (Math.abs(a[r][col]) > Math.abs(a[pivot][col])) pivot = r;
            if (Math.abs(a[pivot][col]) < 1e-12) return false;
            double[] tmp = a[col]; a[col] = a[pivot]; a[pivot] = tmp;
            double d = a[col][col];
            for (int c = 0; c < 8; c++) a[col][c] /= d;
            for (int r = 0; r < 4; r++) {
                if (r == col) continue;
                double f = a[r][col];
                for (int c = 0; c < 8; c++) a[r][c] -= f * a[col][c];
            }
        }
        for (int r = 0; r < 4; r++) for (int c = 0; c < 4; c++) m[r * 4 + c] = (float) a[r][4 + c];
        return true;
    }

    public Matrix4f m_27658_() {
        Matrix4f copy = new Matrix4f();
        copy.set(m);
        return copy;
    }
}
