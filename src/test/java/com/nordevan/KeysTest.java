/*
 * J8: the camera keys: reset, style, projection, cutaway mode, pitch presets, snap turns, slice
 * height and the settings menu; presses made while the camera is off are dropped.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.mojang.blaze3d.platform.InputConstants;
import com.nordevan.client.IsometricCamConfig;
import com.nordevan.client.IsometricCamKeybinds;
import com.nordevan.client.IsometricCamScreen;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class KeysTest extends ClientTest {
    /**
     * Rebinds the mapping to the key, taps it and runs a tick so the press is handled, then
     * returns the toast text, letting one assert check both the action and its message.
     */
    private static String press(KeyMapping mapping, int key) {
        mapping.setKey(InputConstants.Type.KEYSYM.getOrCreate(key));
        tap(key);
        tick();
        return mc.f_91065_.overlayMessage.getString();
    }

    @Test
    void everyCameraKeyActsAndToasts() {
        turnOn();
        // Turning on leaves the yaw at 0 here, so one 45-degree step to the right gives 45. Two
        // Left taps in one tick both count, ending at -45.
        tap(GLFW.GLFW_KEY_RIGHT);
        tick();
        assertEquals(45F, cfg.cameraYaw);
        tap(GLFW.GLFW_KEY_LEFT);
        tap(GLFW.GLFW_KEY_LEFT);
        tick();
        assertEquals(-45F, cfg.cameraYaw);

        cfg.cameraPitch = 60F;
        cfg.targetPerspectiveDistance = 20F;
        // Home puts the pitch and target distance back to 42 and 12, whatever they were.
        tap(GLFW.GLFW_KEY_HOME);
        tick();
        assertEquals(42F, cfg.cameraPitch);
        assertEquals(12F, cfg.targetPerspectiveDistance);
        assertEquals("Camera reset to 42° V-Rising view", mc.f_91065_.overlayMessage.getString());

        // Each cycle key moves one step from the defaults set before the test, as the toasts show:
        // pitch goes from 42 to 70, and the slice goes from +2 up to +3 and back.
        assertEquals("Camera Style: Fixed Snap", press(IsometricCamKeybinds.KEY_STYLE, GLFW.GLFW_KEY_F6));
        assertEquals(IsometricCamConfig.ControlStyle.FIXED_SNAP, cfg.controlStyle);
        assertEquals("View: Isometric (Ortho)", press(IsometricCamKeybinds.KEY_PROJECTION, GLFW.GLFW_KEY_F7));
        assertEquals("Roof Cutaway: Always", press(IsometricCamKeybinds.KEY_CUTAWAY, GLFW.GLFW_KEY_F9));
        assertEquals("Camera Angle: 70°", press(IsometricCamKeybinds.KEY_PITCH, GLFW.GLFW_KEY_F10));
        assertEquals("Cutaway Height: +3 blocks", press(IsometricCamKeybinds.KEY_SLICE_UP, GLFW.GLFW_KEY_UP));
        assertEquals("Cutaway Height: +2 blocks", press(IsometricCamKeybinds.KEY_SLICE_DOWN, GLFW.GLFW_KEY_DOWN));

        // F12 opens the mod's settings screen.
        press(IsometricCamKeybinds.KEY_OPEN_MENU, GLFW.GLFW_KEY_F12);
        assertInstanceOf(IsometricCamScreen.class, mc.f_91080_);
    }

    @Test
    void keysPressedWhileOffAreDrained() {
        // A Right tap made while off is dropped: after turning on and ticking, the yaw is still 0,
        // not 45.
        tap(GLFW.GLFW_KEY_RIGHT);
        tick();
        turnOn();
        tick();
        assertEquals(0F, cfg.cameraYaw);
    }
}
