/*
 * J7: the wheel and zoom keys zoom, into first person past 2 blocks and back out; Alt+wheel in
 * Fixed Snap; Ctrl+wheel changes the cutaway height.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.nordevan.client.IsometricCamConfig;
import com.nordevan.client.IsometricCamKeybinds;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * Sends wheel events straight to the mouse handler (horizontal 0, vertical amount) and keys
 * through tap and key, then reads cfg's zoom distance, the hotbar slot, the first-person state and
 * the cursor mode. From the starting distance of 12, each notch in moves the distance by 1.5.
 * Three notches out from 10.5 would reach 15, but they stop at 12, so zooming out is capped there.
 */
class ZoomTest extends ClientTest {
    private static void scroll(double amount) {
        mc.f_91067_.m_91526_(window(), 0, amount);
    }

    @Test
    void wheelZoomsInsteadOfChangingHotbarSlot() {
        turnOn();
        scroll(1);
        assertEquals(10.5F, cfg.targetPerspectiveDistance, 1e-4);
        // selectedSlot staying at 0 shows the wheel was used for zoom instead of reaching hotbar
        // scrolling.
        assertEquals(0, player().selectedSlot);
        scroll(-3);
        assertEquals(12F, cfg.targetPerspectiveDistance, 1e-4);
    }

    @Test
    void zoomPastTwoBlocksEntersFirstPersonAndOutLeaves() {
        turnOn();
        cfg.targetPerspectiveDistance = 2F;
        cfg.cameraPitch = 89F;
        scroll(1);
        assertTrue(cam.isZoomedIntoFirstPerson());
        assertFalse(cam.isDetachedCameraActive());
        assertEquals(0F, player().m_146908_());
        // On entering first person the player takes pitch 85, not the 89 set on cfg.
        assertEquals(85F, player().m_146909_());
        assertEquals(GLFW.GLFW_CURSOR_DISABLED, cursorMode());

        scroll(1);
        assertTrue(cam.isZoomedIntoFirstPerson(), "scrolling in stays in first person");
        assertEquals(8, player().selectedSlot, "and reaches vanilla");

        scroll(-1);
        assertFalse(cam.isZoomedIntoFirstPerson());
        // Scrolling out leaves first person at a distance of 3.5 and a pitch of 85, not the 2 and
        // 89 held before entering.
        assertEquals(3.5F, cfg.targetPerspectiveDistance);
        assertEquals(85F, cfg.cameraPitch);
        assertEquals(GLFW.GLFW_CURSOR_HIDDEN, cursorMode());
    }

    @Test
    void firstPersonNeedsTheOption() {
        turnOn();
        cfg.targetPerspectiveDistance = 2F;
        cfg.zoomToFirstPerson = false;
        scroll(1);
        assertFalse(cam.isZoomedIntoFirstPerson());
        // With the option off, the step in is refused: the distance stays at 2 instead of dropping
        // to 0.5.
        assertEquals(2F, cfg.targetPerspectiveDistance);
    }

    @Test
    void fixedSnapZoomsOnlyWithAltAndCtrlWheelSlices() {
        turnOn();
        cfg.controlStyle = IsometricCamConfig.ControlStyle.FIXED_SNAP;
        scroll(1);
        assertEquals(12F, cfg.targetPerspectiveDistance);
        // Without Alt the wheel passes through: the distance stays at 12, and slot 0 scrolled up
        // one notch wraps to 8.
        assertEquals(8, player().selectedSlot);
        key(GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_PRESS);
        scroll(1);
        assertEquals(10.5F, cfg.targetPerspectiveDistance, 1e-4);
        key(GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_RELEASE);

        // Alt was released first, so this notch is tested with Ctrl alone, and one notch puts the
        // cutaway offset at 3.
        key(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_PRESS);
        scroll(1);
        assertEquals(3F, cfg.sliceOffsetBlocks);
        assertEquals("Cutaway Height: +3 blocks", mc.f_91065_.overlayMessage.getString());
    }

    @Test
    void zoomKeysStepLikeTheWheel() {
        // The keys are bound before turnOn. The distances are read after tick(): two taps give 12
        // - 2 × 1.5 = 9, and one zoom-out gives 10.5, the same 1.5 step as a wheel notch.
        IsometricCamKeybinds.KEY_ZOOM_IN.setKey(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_EQUAL));
        IsometricCamKeybinds.KEY_ZOOM_OUT.setKey(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_MINUS));
        turnOn();
        tap(GLFW.GLFW_KEY_EQUAL);
        tap(GLFW.GLFW_KEY_EQUAL);
        tick();
        assertEquals(9F, cfg.targetPerspectiveDistance, 1e-4);
        tap(GLFW.GLFW_KEY_MINUS);
        tick();
        assertEquals(10.5F, cfg.targetPerspectiveDistance, 1e-4);
    }
}
