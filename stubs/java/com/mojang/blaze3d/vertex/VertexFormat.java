/*
 * Stand-in for Minecraft 1.19.2's VertexFormat (the game cannot be had here).
 */
package com.mojang.blaze3d.vertex;

public final class VertexFormat {
    public enum Mode { LINES, TRIANGLES, QUADS }
}
