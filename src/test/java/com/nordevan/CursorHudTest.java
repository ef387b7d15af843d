/*
 * J11: the software cursor replaces the vanilla crosshair, in the chosen style, size and colour;
 * the menu cursor; the HUD badge.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordevan.client.IsometricCamConfig.CursorColor;
import com.nordevan.client.IsometricCamConfig.CursorStyle;

import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * Each test draws real frames and reads the GUI canvas back, so the asserts check the colours
 * actually drawn rather than the settings.
 */
class CursorHudTest extends ClientTest {
    /** The GUI pixel at the cursor, relative to it. */
    private static int pixel(int dx, int dy) {
        // The mouse position is scaled by two window values and rounded, giving the canvas pixel
        // under the cursor; dx and dy then offset from it.
        int x = (int) Math.round(mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85443_());
        int y = (int) Math.round(mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85444_());
        return GuiComponent.canvas.getRGB(x + dx, y + dy);
    }

    /**
     * The two ticks after the first frame let the cutaway come on, which the badge below reports
     * as ON. The move then places the cursor at a known spot before the frame that draws it.
     */
    private static void cursorOn() {
        turnOn();
        frame();
        tick();
        tick();
        moveMouse(400, 300);
        frame();
    }

    @Test
    void cursorReplacesCrosshairAndBadgeShowsState() {
        cursorOn();
        assertFalse(mc.f_91065_.drawnOverlays.contains(VanillaGuiOverlay.CROSSHAIR));
        assertEquals(0xFFFFFFFF, pixel(0, 0));
        // In the crosshair style the centre and the arm three pixels up are white. One pixel up
        // falls in the gap and shows the outline colour.
        assertEquals(0xFFFFFFFF, pixel(0, -3), "upper arm beyond the 2-pixel gap");
        assertEquals(0xDD0C0E14, pixel(0, -1), "the gap shows the dark outline");
        assertTrue(mc.f_91062_.drawn.contains("Isometric Cam [V-Rising] | 3/4 Perspective | 42° | Cutaway: Auto (ON +2)"));

        // Holding Left Alt changes the badge's cutaway part to the ghost peek text on the next
        // frame.
        key(GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_PRESS);
        frame();
        assertTrue(mc.f_91062_.drawn.contains("Isometric Cam [V-Rising] | 3/4 Perspective | 42° | Cutaway: Ghost Peek"));
    }

    @Test
    void dynamicColourFollowsHoverAndOsOnlyDrawsNothing() {
        cfg.cursorColor = CursorColor.DYNAMIC;
        cursorOn();
        // With dynamic colour, a cursor over a block in reach takes its hover colour instead of
        // white. OS_ONLY then draws nothing, so the pixel reads 0.
        assertEquals(0xFF7CEEFF, pixel(0, 0), "over a block in reach");
        cfg.cursorStyle = CursorStyle.OS_ONLY;
        frame();
        assertEquals(0, pixel(0, 0));
    }

    @Test
    void sizesAndShapesDiffer() {
        cfg.cursorStyle = CursorStyle.DOT;
        cursorOn();
        // The small dot is white one pixel out diagonally, and two out it has the outline's 0xDD
        // alpha. Two size steps later the pixel three out diagonally is white.
        assertEquals(0xFFFFFFFF, pixel(1, 1));
        assertEquals(0xDD, pixel(2, 2) >>> 24, "small dot ends in its outline");
        cfg.cursorSize = cfg.cursorSize.next().next();
        frame();
        assertEquals(0xFFFFFFFF, pixel(3, 3));
    }

    @Test
    void menuCursorAndVanillaCrosshairWhenOff() {
        // With the camera off the vanilla crosshair is still drawn. With showCursorInMenus on, the
        // pause screen shows the arrow cursor in gold at (0, 1) and (1, 1) from the mouse.
        frame();
        assertTrue(mc.f_91065_.drawnOverlays.contains(VanillaGuiOverlay.CROSSHAIR));
        cfg.showCursorInMenus = true;
        cfg.cursorColor = CursorColor.GOLD;
        mc.m_91152_(new PauseScreen());
        moveMouse(40, 40);
        frame();
        assertEquals(0xFFFFD84D, pixel(0, 1), "arrow tip column");
        assertEquals(0xFFFFD84D, pixel(1, 1));
    }
}
