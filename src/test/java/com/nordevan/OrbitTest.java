/*
 * J6: a middle-button drag orbits the camera; grabbing and releasing keep the cursor free and mouse
 * motion never turns the player.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordevan.client.IsometricCamConfig;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.screens.PauseScreen;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class OrbitTest extends ClientTest {
    private static final MouseHandler mouse() {
        return mc.f_91067_;
    }

    private static void middle(int action) {
        mouse().m_91530_(window(), GLFW.GLFW_MOUSE_BUTTON_MIDDLE, action, 0);
    }

    @Test
    void middleDragOrbitsAndReleaseRestoresCursor() {
        turnOn();
        moveMouse(300, 200);
        // Grabbing with the middle button starts the drag and disables the cursor.
        middle(GLFW.GLFW_PRESS);
        assertTrue(cam.isOrbitDragging());
        assertEquals(GLFW.GLFW_CURSOR_DISABLED, cursorMode());
        // Repeating (300, 200) before moving makes the measured motion (100, 10). That turns the
        // camera to yaw 18 and adds 1.4 to the pitch, while the player's yaw stays 0.
        moveMouse(300, 200);
        moveMouse(400, 210);
        mouse().m_91523_();
        assertEquals(18F, cfg.cameraYaw, 1e-3);
        assertEquals(42F + 1.4F, cfg.cameraPitch, 1e-3);
        assertEquals(0F, player().m_146908_());

        // Release ends the drag, hides the cursor rather than grabbing it, and puts the mouse back
        // at x 300, where the drag began.
        middle(GLFW.GLFW_RELEASE);
        assertFalse(cam.isOrbitDragging());
        assertEquals(GLFW.GLFW_CURSOR_HIDDEN, cursorMode());
        assertEquals(300, mouse().m_91589_(), 1e-6);
    }

    @Test
    void mouseMotionWithoutDragTurnsNothing() {
        turnOn();
        // Without a drag, a move of (200, 100) turns neither the camera nor the player.
        moveMouse(300, 200);
        moveMouse(500, 300);
        mouse().m_91523_();
        assertEquals(0F, cfg.cameraYaw);
        assertEquals(0F, player().m_146908_());
    }

    @Test
    void screensReleaseToNormalCursorAndClosingKeepsItFree() {
        turnOn();
        // A screen gives a normal cursor. Closing it leaves the cursor hidden and the m_91600_
        // check true.
        mc.m_91152_(new PauseScreen());
        assertEquals(GLFW.GLFW_CURSOR_NORMAL, cursorMode());
        mc.m_91152_(null);
        assertTrue(mouse().m_91600_());
        assertEquals(GLFW.GLFW_CURSOR_HIDDEN, cursorMode());
    }

    @Test
    void dragNeedsVRisingAndEndsWhenAScreenOpens() {
        turnOn();
        // The drag needs the V_RISING style: under FIXED_SNAP the press is ignored, and opening a
        // screen ends a running drag.
        cfg.controlStyle = IsometricCamConfig.ControlStyle.FIXED_SNAP;
        middle(GLFW.GLFW_PRESS);
        assertFalse(cam.isOrbitDragging());
        cfg.controlStyle = IsometricCamConfig.ControlStyle.V_RISING;
        middle(GLFW.GLFW_PRESS);
        assertTrue(cam.isOrbitDragging());
        mc.m_91152_(new PauseScreen());
        assertFalse(cam.isOrbitDragging());
    }

    @Test
    void vanillaMouseLookTurnsPlayerWhenOff() {
        // With the camera off, vanilla look applies, and 100 pixels turn the player 15 degrees.
        moveMouse(300, 200);
        moveMouse(400, 200);
        mouse().m_91523_();
        assertEquals(15F, player().m_146908_(), 1e-3);
    }
}
