/*
 * Stand-in for Minecraft 1.19.2's InputConstants (the game cannot be had here): key identities,
 * the keys held down (fed by KeyboardHandler from GLFW's key callback) and cursor grabbing.
 */
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final Key f_84822_ = Type.KEYSYM.getOrCreate(-1);
    private static final Set<Integer> DOWN = new HashSet<>();

    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        public int m_84873_() {
            return value;
        }
    }

    public static void setKeyDown(int key, boolean down) {
        if (down) DOWN.add(key); else DOWN.remove(key);
    }

    public static boolean isKeyDown(long window, int key) {
        return DOWN.contains(key);
    }

    public static void m_84833_(long window, int cursorMode, double x, double y) {
        GLFW.glfwSetCursorPos(window, x, y);
        GLFW.glfwSetInputMode(window, GLFW.GLFW_CURSOR, cursorMode);
    }
}
