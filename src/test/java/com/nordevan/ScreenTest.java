/*
 * J12: the "Camera..." button on the pause screen beside Options, the settings screen's tabs,
 * controls, reset, tooltips and Done, driven by mouse clicks.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.nordevan.client.IsometricCamConfig;
import com.nordevan.client.IsometricCamKeybinds;
import com.nordevan.client.IsometricCamScreen;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * Exercises the pause-screen entry point and the settings screen only through simulated input.
 * Widgets are found by the start of their label, and click moves the mouse to a point inside the
 * widget, then sends a left press and release to the mouse handler. Widget coordinates are in GUI
 * units, so click multiplies them by scale() to get window pixels. After clicks, the assertions
 * read both cfg and the saved file, showing that each control changes the config and writes it
 * out. The pauseWith screens let the placement test choose where Options and a blocking button
 * sit.
 */
class ScreenTest extends ClientTest {
    private static List<AbstractWidget> widgets() {
        // Only AbstractWidget children are kept, so widget() can never match any other child of
        // the current screen.
        return mc.f_91080_.children().stream().filter(AbstractWidget.class::isInstance).map(AbstractWidget.class::cast).toList();
    }

    private static AbstractWidget widget(String label) {
        // Matches by prefix, so a label given only by its leading words, such as "Perspective FOV"
        // or "Reset Defaults", is still found. The first match in child order wins, and no match
        // throws NoSuchElementException from orElseThrow.
        return widgets().stream().filter(w -> w.m_6035_().getString().startsWith(label)).findFirst().orElseThrow();
    }

    private static int scale() {
        // Integer division of the window width by its GUI-scaled width. An 854-wide window at GUI
        // scale 2 has a scaled width of ceil(854 / 2) = 427, and 854 / 427 = 2.
        return mc.m_91268_().m_85443_() / mc.m_91268_().m_85445_();
    }

    /** Presses at guiX within the widget, then releases, through the mouse handler. */
    private static void click(AbstractWidget w, double fraction) {
        // The press lands at the given fraction of the widget's width and at its vertical middle.
        // The tests pass 0.99 and 0.0 to press near a slider's right and left ends.
        moveMouse((w.f_93620_ + fraction * w.m_5711_()) * scale(), (w.f_93621_ + w.m_93694_() / 2.0) * scale());
        mc.f_91067_.m_91530_(window(), GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        mc.f_91067_.m_91530_(window(), GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
    }

    private static void click(String label) {
        click(widget(label), 0.5);
    }

    private static boolean overlaps(AbstractWidget a, AbstractWidget b) {
        // The strict comparisons mean widgets that only share an edge do not overlap: a at x
        // 10..30 and b starting at x 30 give false.
        return a.f_93620_ < b.f_93620_ + b.m_5711_() && b.f_93620_ < a.f_93620_ + a.m_5711_()
                && a.f_93621_ < b.f_93621_ + b.m_93694_() && b.f_93621_ < a.f_93621_ + a.m_93694_();
    }

    @Test
    void pauseButtonOpensSettingsWhoseControlsEditAndSave() throws Exception {
        // The pause screen is kept so the test can check later that Done returns to this same
        // instance.
        tap(GLFW.GLFW_KEY_ESCAPE);
        Screen pause = mc.f_91080_;
        assertInstanceOf(PauseScreen.class, pause);
        AbstractWidget options = widget("Options...");
        AbstractWidget camera = widget("Camera...");
        // The Camera button is expected 80 GUI units left of Options, on the same row, and clear
        // of every other widget.
        assertEquals(options.f_93620_ - 80, camera.f_93620_);
        assertEquals(options.f_93621_, camera.f_93621_);
        widgets().stream().filter(w -> w != camera).forEach(w -> assertFalse(overlaps(camera, w)));

        click("Camera...");
        assertInstanceOf(IsometricCamScreen.class, mc.f_91080_);
        // The bracketed "[ Camera ]" widget is expected to be inactive.
        assertFalse(widget("[ Camera ]").f_93623_);
        // After the click, a widget labelled ON must be found, and it must be active.
        click("Isometric Cam: OFF");
        assertTrue(cfg.enabled);
        assertTrue(widget("Isometric Cam: ON").f_93623_);
        // The saved file is checked right after this click, so each change is written without
        // pressing Done.
        click("Style: V-Rising");
        assertEquals(IsometricCamConfig.ControlStyle.FIXED_SNAP, cfg.controlStyle);
        assertTrue(savedFile().contains("\"controlStyle\": \"FIXED_SNAP\""));
        // Pressing at 0.99 of the slider's width gives 65 for telephotoFov, stored in the file as
        // 65.0.
        click(widget("Perspective FOV"), 0.99);
        assertEquals(65F, cfg.telephotoFov, 1e-3);
        assertTrue(savedFile().contains("\"telephotoFov\": 65.0"));
        click("View: 3/4 Perspective");
        // widget() throws when no label matches, so this line fails the test unless changing the
        // view shows an "Isometric Scale: 16 blk" control.
        widget("Isometric Scale: 16 blk");

        click("Cutaway & Cursor");
        click("Cursor: Crosshair");
        assertEquals(IsometricCamConfig.CursorStyle.RING, cfg.cursorStyle);
        // Pressing at the slider's left edge gives a cutawayRadius of 3.
        click(widget("Cutaway Radius"), 0.0);
        assertEquals(3, cfg.cutawayRadius);
        AbstractWidget reset = widget("Reset Defaults");
        // The mouse hovers 5 GUI units inside Reset and a frame is rendered, so the tooltip text
        // ends up recorded in mc.f_91062_.drawn.
        moveMouse((reset.f_93620_ + 5) * scale(), (reset.f_93621_ + 5) * scale());
        frame();
        assertTrue(mc.f_91062_.drawn.contains("Restore all camera and cursor settings to defaults."));

        // Reset restores cursorStyle and cutawayRadius but leaves enabled true, so the camera
        // stays on.
        click("Reset Defaults");
        assertEquals(IsometricCamConfig.CursorStyle.CROSSHAIR, cfg.cursorStyle);
        assertEquals(5, cfg.cutawayRadius);
        assertTrue(cfg.enabled);
        // Done goes back to the pause screen the settings were opened from, the same object kept
        // earlier.
        click("Done");
        assertSame(pause, mc.f_91080_);
    }

    @Test
    void openMenuKeyOpensSettingsAndDoneReturnsToGame() {
        // The open-menu key is bound to F12 first so that tapping F12 matches it; the screen is
        // checked only after a tick().
        IsometricCamKeybinds.KEY_OPEN_MENU.setKey(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_F12));
        tap(GLFW.GLFW_KEY_F12);
        tick();
        assertInstanceOf(IsometricCamScreen.class, mc.f_91080_);
        click("Done");
        // The screen was opened from the game rather than from pause, so Done leaves no screen
        // open.
        assertNull(mc.f_91080_);
    }

    /** A pause screen whose Options button sits at the given place, with an extra button. */
    private static PauseScreen pauseWith(int optionsX, int blockerX) {
        return new PauseScreen() {
            @Override
            protected void m_7856_() {
                // Replaces m_7856_ so the screen holds just these two buttons, both on row y 100:
                // Options, 98 wide, at optionsX, and a 40-wide blocker at blockerX.
                m_142416_(new Button(optionsX, 100, 98, 20, Component.m_237115_("menu.options"), b -> { }));
                m_142416_(new Button(blockerX, 100, 40, 20, Component.m_237113_("Blocker"), b -> { }));
            }
        };
    }

    @Test
    void cameraButtonMovesAsideWhenLeftSlotIsTaken() {
        mc.m_91152_(pauseWith(60, 300));
        // The left slot would be 60 - 80 = -20, so the button goes right of Options at 60 + 98 + 4
        // = 162.
        assertEquals(162, widget("Camera...").f_93620_, "left of Options is too close to the edge");
        mc.m_91152_(pauseWith(150, 60));
        // The left slot at 150 - 80 = 70 runs into the blocker at 60..100, so the button goes
        // right at 150 + 98 + 4 = 252.
        assertEquals(252, widget("Camera...").f_93620_, "left slot overlaps the blocker");
        mc.m_91152_(pauseWith(60, 215));
        AbstractWidget camera = widget("Camera...");
        // The left slot is off the edge and the right slot at 162 reaches the blocker at 215, so
        // the button falls back to the top-right corner, 84 in from the right edge at y 8.
        assertEquals(mc.f_91080_.f_96543_ - 84, camera.f_93620_);
        assertEquals(8, camera.f_93621_);
    }
}
