/*
 * Stand-in for Minecraft 1.19.2's RenderSystem (the game cannot be had here): nothing is drawn,
 * the render state is only recorded.
 */
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * Each setter only stores its value in a public field, whereas the game's RenderSystem changes
 * OpenGL state.
 */
public final class RenderSystem {
    public static boolean blend;
    public static boolean depthMask = true;
    public static boolean cull = true;
    public static boolean depthTest;
    public static float[] shaderColor = {1, 1, 1, 1};
    public static ShaderInstance shader;

    private RenderSystem() {
    }

    public static void m_157427_(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
    public static void m_157429_(float r, float g, float b, float a) { shaderColor = new float[] {r, g, b, a}; }
    public static void m_69453_() { }
    public static void m_69458_(boolean mask) { depthMask = mask; }
    public static void m_69461_() { blend = false; }
    public static void m_69464_() { cull = false; }
    public static void m_69478_() { blend = true; }
    public static void m_69481_() { cull = true; }
    public static void m_69482_() { depthTest = true; }
}
