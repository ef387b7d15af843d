/*
 * Stand-in for Minecraft 1.19.2's KeyboardHandler (the game cannot be had here): GLFW's key
 * callback. With no screen, keys set and click their mappings (Escape pauses, F2 saves the GUI
 * image); with a screen open, the screen handles the key.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.PauseScreen;

import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setup(long window) {
        GLFW.glfwSetKeyCallback(window, this::m_90893_);
    }

    public void m_90893_(long window, int key, int scancode, int action, int modifiers) {
        if (window != minecraft.m_91268_().m_85439_()) return;
        InputConstants.setKeyDown(key, action != GLFW.GLFW_RELEASE);
        if (minecraft.f_91080_ != null) {
            if (action == GLFW.GLFW_PRESS) minecraft.f_91080_.keyPressed(key, scancode, modifiers);
            return;
        }
        InputConstants.Key k = InputConstants.Type.KEYSYM.getOrCreate(key);
        if (action == GLFW.GLFW_RELEASE) {
            KeyMapping.m_90837_(k, false);
            return;
        }
        if (action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_ESCAPE) {
            minecraft.m_91152_(new PauseScreen());
            return;
        }
        if (action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_F2) minecraft.saveScreenshot();
        KeyMapping.m_90837_(k, true);
        KeyMapping.m_90835_(k);
    }
}
