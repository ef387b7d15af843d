/*
 * Stand-in for Minecraft 1.19.2's Quaternion (the game cannot be had here): a rotation about an axis.
 */
package com.mojang.math;

public final class Quaternion {
    final float i, j, k, r;

    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        float half = (degrees ? (float) Math.toRadians(angle) : angle) / 2.0F;
        float s = (float) Math.sin(half);
        this.i = axis.x * s;
        this.j = axis.y * s;
        this.k = axis.z * s;
        this.r = (float) Math.cos(half);
    }
}
