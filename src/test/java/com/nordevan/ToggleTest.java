/*
 * J2: F8 turns the detached camera on and off.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * Runs one full on/off cycle and checks the config, the overlay message, the saved file, the GLFW
 * cursor mode and mc.f_90980_ each way. It starts from a player yaw of 100 so the snapped camera
 * yaw can be checked.
 */
class ToggleTest extends ClientTest {
    @Test
    void f8TogglesCameraToastSaveYawCursorAndCulling() throws Exception {
        player().m_146922_(100F);
        assertEquals(GLFW.GLFW_CURSOR_DISABLED, cursorMode());
        turnOn();
        assertTrue(cfg.enabled);
        // 100 snaps to the nearest multiple of 45: 100 / 45 = 2.2 rounds to 2, giving 90.
        assertEquals(90F, cfg.cameraYaw);
        assertEquals("Isometric Cam ON — V-Rising (Pause → Camera... to customize)", mc.f_91065_.overlayMessage.getString());
        assertTrue(savedFile().contains("\"enabled\": true"));
        assertEquals(GLFW.GLFW_CURSOR_HIDDEN, cursorMode());
        assertFalse(mc.f_90980_);

        tap(GLFW.GLFW_KEY_F8);
        tick();
        assertFalse(cfg.enabled);
        assertEquals("Isometric Cam OFF (Vanilla camera)", mc.f_91065_.overlayMessage.getString());
        assertTrue(savedFile().contains("\"enabled\": false"));
        assertEquals(GLFW.GLFW_CURSOR_DISABLED, cursorMode());
        assertTrue(mc.f_90980_);
    }

    @Test
    void yawSnapsToNearest45BelowZero() {
        player().m_146922_(-30F);
        turnOn();
        // -30 / 45 = -0.67 rounds to -1, so the yaw becomes -45 rather than 0.
        assertEquals(-45F, cfg.cameraYaw);
    }
}
