/*
 * Stand-in for Minecraft 1.19.2's Window (the game cannot be had here): a real GLFW window with no
 * graphics context, its sizes and the automatic GUI scale.
 */
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

/**
 * Unlike the game's Window, no OpenGL context is created, screen and framebuffer sizes share one
 * value, and GUI scale is always automatic, ignoring any GUI Scale option.
 */
public final class Window {
    private final long handle;
    private int width;
    private int height;
    private int guiScale;

    public Window(int width, int height, String title) {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: run under a display (xvfb-run -a)");
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        this.handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW could not create the window");
        resize(width, height);
        GLFW.glfwSetFramebufferSizeCallback(handle, (window, w, h) -> resize(w, h));
    }

    private void resize(int w, int h) {
        this.width = Math.max(1, w);
        this.height = Math.max(1, h);
        int scale = 1;
        while (this.width / (scale + 1) >= 320 && this.height / (scale + 1) >= 240) scale++;
        this.guiScale = scale;
    }

    public long m_85439_() { return handle; }
    public int m_85441_() { return width; }
    public int m_85442_() { return height; }
    public int m_85443_() { return width; }
    public int m_85444_() { return height; }
    public int m_85445_() { return (int) Math.ceil(width / (double) guiScale); }
    public int m_85446_() { return (int) Math.ceil(height / (double) guiScale); }

    public boolean shouldClose() {
        return GLFW.glfwWindowShouldClose(handle);
    }
}
