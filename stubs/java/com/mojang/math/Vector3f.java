/*
 * Stand-in for Minecraft 1.19.2's Vector3f (the game cannot be had here): the unit axes and
 * rotations about them.
 */
package com.mojang.math;

public final class Vector3f {
    public static final Vector3f f_122223_ = new Vector3f(1.0F, 0.0F, 0.0F);
    public static final Vector3f f_122225_ = new Vector3f(0.0F, 1.0F, 0.0F);
    final float x, y, z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Quaternion m_122240_(float degrees) {
        return new Quaternion(this, degrees, true);
    }
}
