/*
 * Stand-in for Minecraft 1.19.2's DefaultVertexFormat (the game cannot be had here).
 */
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat();

    private DefaultVertexFormat() {
    }
}
