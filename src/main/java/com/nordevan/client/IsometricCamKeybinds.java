/*
 * Registers the mod's key mappings and handles client events so that key presses and mouse scrolls
 * change the shared camera settings held by IsometricCamController.INSTANCE. Render hooks draw the
 * cursor, the HUD badge, the ghost blocks and the target highlight, and the pause screen gets a
 * Camera... button that opens IsometricCamScreen. onRegisterKeyMappings must run before the
 * KeyMapping constants do anything. The other handlers are @SubscribeEvent instance methods, so an
 * instance of this class has to be registered on the event bus. Every handler reads or changes the
 * controller singleton, its config and LocalRoofCutaway.INSTANCE, and changes to pitch, distance,
 * cutaway mode or slice height mark the cutaway dirty.
 */
package com.nordevan.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;

public final class IsometricCamKeybinds {
    /**
     * Translation key for the category shared by every mapping below, so they appear together in
     * the controls list.
     */
    private static final String CATEGORY = "key.categories.minecraft_isometric_cam";
    /**
     * Used as the default code by the seven mappings below that are declared without a GLFW key
     * code.
     */
    private static final int UNBOUND = InputConstants.f_84822_.m_84873_();

    public static final KeyMapping KEY_TOGGLE = new KeyMapping("key.minecraft_isometric_cam.toggle", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F8, CATEGORY);
    public static final KeyMapping KEY_PEEK_HIDDEN = new KeyMapping("key.minecraft_isometric_cam.peek_hidden", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_ALT, CATEGORY);
    public static final KeyMapping KEY_RESET_ANGLE = new KeyMapping("key.minecraft_isometric_cam.reset_angle", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_HOME, CATEGORY);
    public static final KeyMapping KEY_SNAP_LEFT = new KeyMapping("key.minecraft_isometric_cam.snap_left", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT, CATEGORY);
    public static final KeyMapping KEY_SNAP_RIGHT = new KeyMapping("key.minecraft_isometric_cam.snap_right", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_RIGHT, CATEGORY);
    public static final KeyMapping KEY_SLICE_UP = new KeyMapping("key.minecraft_isometric_cam.slice_up", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_UP, CATEGORY);
    public static final KeyMapping KEY_SLICE_DOWN = new KeyMapping("key.minecraft_isometric_cam.slice_down", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_DOWN, CATEGORY);
    public static final KeyMapping KEY_OPEN_MENU = new KeyMapping("key.minecraft_isometric_cam.open_menu", InputConstants.Type.KEYSYM, UNBOUND, CATEGORY);
    public static final KeyMapping KEY_STYLE = new KeyMapping("key.minecraft_isometric_cam.style", InputConstants.Type.KEYSYM, UNBOUND, CATEGORY);
    public static final KeyMapping KEY_PROJECTION = new KeyMapping("key.minecraft_isometric_cam.projection", InputConstants.Type.KEYSYM, UNBOUND, CATEGORY);
    public static final KeyMapping KEY_CUTAWAY = new KeyMapping("key.minecraft_isometric_cam.cutaway", InputConstants.Type.KEYSYM, UNBOUND, CATEGORY);
    public static final KeyMapping KEY_PITCH = new KeyMapping("key.minecraft_isometric_cam.pitch", InputConstants.Type.KEYSYM, UNBOUND, CATEGORY);
    public static final KeyMapping KEY_ZOOM_IN = new KeyMapping("key.minecraft_isometric_cam.zoom_in", InputConstants.Type.KEYSYM, UNBOUND, CATEGORY);
    public static final KeyMapping KEY_ZOOM_OUT = new KeyMapping("key.minecraft_isometric_cam.zoom_out", InputConstants.Type.KEYSYM, UNBOUND, CATEGORY);

    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KEY_TOGGLE);
        event.register(KEY_PEEK_HIDDEN);
        event.register(KEY_RESET_ANGLE);
        event.register(KEY_OPEN_MENU);
        event.register(KEY_SNAP_LEFT);
        event.register(KEY_SNAP_RIGHT);
        event.register(KEY_SLICE_UP);
        event.register(KEY_SLICE_DOWN);
        event.register(KEY_STYLE);
        event.register(KEY_PROJECTION);
        event.register(KEY_CUTAWAY);
        event.register(KEY_PITCH);
        event.register(KEY_ZOOM_IN);
        event.register(KEY_ZOOM_OUT);
    }

    /**
     * Adds a "Camera..." button to the pause screen, placed beside the Options button when possible,
     * otherwise at the first free screen corner.
     */
    @SubscribeEvent
    public void onScreenInitPost(ScreenEvent.Init.Post event) {
        // Only the pause screen gets the button, and all other screens pass through untouched.
        if (!(event.getScreen() instanceof PauseScreen pauseScreen)) return;

        // Only widget listeners are collected, because they are the only ones with a position and
        // size to test for overlap.
        List<AbstractWidget> existing = new ArrayList<>();
        for (var listener : event.getListenersList()) {
            if (listener instanceof AbstractWidget w) existing.add(w);
        }
        // With no widgets there is neither an Options button to anchor to nor a layout to avoid,
        // so no button is added.
        if (existing.isEmpty()) return;

        // Fixed button size in GUI pixels, which the bounds and overlap checks below also use.
        int btnW = 76;
        int btnH = 20;
        // Finds the Options button by comparing each widget's m_6035_ text with the localized
        // menu.options string, so the match follows the current language and the first match wins.
        String optionsText = Component.m_237115_("menu.options").getString();
        AbstractWidget optionsBtn = null;
        for (AbstractWidget w : existing) {
            if (w.m_6035_().getString().equals(optionsText)) {
                optionsBtn = w;
                break;
            }
        }

        // Candidates are tried in order: left of Options with a 4-pixel gap, then right of it,
        // then the screen corners 8 pixels in; for example, Options at x=100 gives a first
        // candidate at 100-76-4=20.
        int[][] candidates;
        if (optionsBtn != null) {
            candidates = new int[][] {
                { optionsBtn.f_93620_ - btnW - 4, optionsBtn.f_93621_ },
                { optionsBtn.f_93620_ + optionsBtn.m_5711_() + 4, optionsBtn.f_93621_ },
                { pauseScreen.f_96543_ - btnW - 8, 8 },
                { pauseScreen.f_96543_ - btnW - 8, pauseScreen.f_96544_ - btnH - 8 },
                { 8, 8 },
            };
        } else {
            candidates = new int[][] {
                { pauseScreen.f_96543_ - btnW - 8, 8 },
                { pauseScreen.f_96543_ - btnW - 8, pauseScreen.f_96544_ - btnH - 8 },
                { 8, 8 },
            };
        }

        // Fallback used when every candidate is rejected; it takes the top-right spot even if that
        // overlaps another widget.
        int chosenX = pauseScreen.f_96543_ - btnW - 8;
        int chosenY = 8;
        for (int[] pos : candidates) {
            int cx = pos[0];
            int cy = pos[1];
            // Rejects any candidate that comes within 4 pixels of the screen edge; for example,
            // the left slot is skipped when Options starts before x=84, because 84-80=4.
            if (cx < 4 || cy < 4 || cx + btnW > pauseScreen.f_96543_ - 4 || cy + btnH > pauseScreen.f_96544_ - 4) continue;
            // Takes the first in-bounds candidate that clears every collected widget, with the
            // 2-pixel padding applied by overlapsAny.
            if (!overlapsAny(existing, cx, cy, btnW, btnH)) {
                chosenX = cx;
                chosenY = cy;
                break;
            }
        }

        Minecraft mc = Minecraft.m_91087_();
        // The pause screen is passed on as the parent of IsometricCamScreen; the lambda only runs
        // when the button is pressed.
        Button cameraBtn = new Button(
            chosenX, chosenY, btnW, btnH,
            Component.m_237113_("Camera..."),
            btn -> mc.m_91152_(new IsometricCamScreen(pauseScreen))
        );
        event.addListener(cameraBtn);
    }

    /**
     * Runs after every screen renders, not only this mod's screens. It first asks the mouse
     * handler to show the OS cursor, but only when f_91067_ implements IsometricCamMouseBridge. It
     * then draws the menu cursor if the config enables it.
     */
    @SubscribeEvent
    public void onScreenRenderPost(ScreenEvent.Render.Post event) {
        IsometricCamConfig cfg = IsometricCamController.INSTANCE.config;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91067_ instanceof IsometricCamMouseBridge bridge) {
            bridge.isometriccam$ensureCursorVisible();
        }
        if (cfg.showCursorInMenus) {
            IsometricCursorRenderer.renderMenuCursor(event.getPoseStack(), event.getMouseX(), event.getMouseY(), cfg);
        }
    }

    /**
     * After translucent blocks: draws ghosts of cut-away blocks while the peek key is held,
     * and the target face highlight when enabled.
     */
    @SubscribeEvent
    public void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for each render stage, so without this check the ghosts and highlight
        // would be drawn several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        IsometricCamController controller = IsometricCamController.INSTANCE;
        if (!controller.isDetachedCameraActive()) return;

        // The peek key is sampled every frame with m_90857_, not with the m_90859_ loops used for
        // the other keys.
        boolean peekRequested = KEY_PEEK_HIDDEN.m_90857_();

        // Ghosts are drawn only while the cutaway is currently cutting, since otherwise there are
        // no hidden blocks to show.
        if (peekRequested && LocalRoofCutaway.INSTANCE.isCurrentlyCutting()) {
            GhostBlockRenderer.renderHiddenGhosts(
                event.getPoseStack(), event.getCamera().m_90583_());
        }

        // The highlight is suppressed during an orbit drag even when the config enables it.
        if (controller.config.showTargetHighlight && !controller.isOrbitDragging()) {
            GhostBlockRenderer.renderTargetFaceHighlight(event.getPoseStack(), event.getCamera().m_90583_(), Minecraft.m_91087_());
        }
    }

    /**
     * Rectangle test that grows the candidate by 2 pixels on every side and returns true on the
     * first hit; for example, a 76-wide candidate at x=10 hits a widget starting at x=87 because
     * 10+76+2=88 is greater than 87.
     */
    private static boolean overlapsAny(List<AbstractWidget> widgets, int x, int y, int w, int h) {
        int pad = 2;
        for (AbstractWidget other : widgets) {
            boolean overlapX = x - pad < other.f_93620_ + other.m_5711_() && x + w + pad > other.f_93620_;
            boolean overlapY = y - pad < other.f_93621_ + other.m_93694_() && y + h + pad > other.f_93621_;
            if (overlapX && overlapY) return true;
        }
        return false;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both the START and END phases, so the controller update and key
        // handling would run twice per tick without this check.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        IsometricCamController controller = IsometricCamController.INSTANCE;
        // The controller ticks before the early returns below, so it still updates with no player
        // or while a screen is open.
        controller.onClientTick(mc);

        // Keys are handled only in a world and with no screen open.
        if (mc.f_91074_ == null || mc.f_91080_ != null) {
            return;
        }

        // The camera menu opens whether or not the isometric camera is active.
        if (KEY_OPEN_MENU.m_90859_()) {
            controller.endOrbitDragIfActive(mc);
            // Null parent, unlike the pause-screen button, because the screen opens straight from
            // gameplay; returning skips every other key for this tick.
            mc.m_91152_(new IsometricCamScreen(null));
            return;
        }

        // Toggle is handled before the active check so the camera can always be switched back on.
        while (KEY_TOGGLE.m_90859_()) {
            // Each pending press toggles once, so two presses in one tick leave the state
            // unchanged but still show both toasts.
            controller.toggleEnabled();
            if (controller.config.enabled) {
                toast(mc, "Isometric Cam ON — " + controller.config.controlStyle.label + " (Pause → Camera... to customize)");
            } else {
                toast(mc, "Isometric Cam OFF (Vanilla camera)");
            }
        }

        // While the mod is inactive, every remaining key is drained so its presses have no effect.
        // Toggle and open-menu were handled above, and the peek key is never drained.
        if (!controller.isActive()) {
            drain(KEY_RESET_ANGLE);
            drain(KEY_STYLE);
            drain(KEY_PROJECTION);
            drain(KEY_CUTAWAY);
            drain(KEY_PITCH);
            drain(KEY_SNAP_LEFT);
            drain(KEY_SNAP_RIGHT);
            drain(KEY_SLICE_UP);
            drain(KEY_SLICE_DOWN);
            drain(KEY_ZOOM_IN);
            drain(KEY_ZOOM_OUT);
            return;
        }

        while (KEY_RESET_ANGLE.m_90859_()) {
            // Any first-person zoom is exited before the pitch and distance are overwritten.
            if (controller.isZoomedIntoFirstPerson()) {
                controller.exitZoomedFirstPerson(mc);
            }
            // Reset values are a fixed 42-degree pitch and a perspective distance of 12. They are
            // saved at once, and the cutaway is marked dirty like every other pitch change.
            controller.config.cameraPitch = 42.0F;
            controller.config.targetPerspectiveDistance = 12.0F;
            controller.config.save();
            LocalRoofCutaway.INSTANCE.markDirty();
            toast(mc, "Camera reset to 42° V-Rising view");
        }

        while (KEY_STYLE.m_90859_()) {
            controller.endOrbitDragIfActive(mc);
            // The orbit drag is ended before the style changes; next() steps to the following
            // style and the result is saved.
            controller.config.controlStyle = controller.config.controlStyle.next();
            controller.config.save();
            toast(mc, "Camera Style: " + controller.config.controlStyle.label);
        }

        while (KEY_PROJECTION.m_90859_()) {
            // Projection changes are saved but do not mark the cutaway dirty, unlike the cutaway
            // and pitch keys.
            controller.config.projectionMode = controller.config.projectionMode.next();
            controller.config.save();
            toast(mc, "View: " + controller.config.projectionMode.label);
        }

        while (KEY_CUTAWAY.m_90859_()) {
            controller.config.cutawayMode = controller.config.cutawayMode.next();
            controller.config.save();
            LocalRoofCutaway.INSTANCE.markDirty();
            toast(mc, "Roof Cutaway: " + controller.config.cutawayMode.label);
        }

        while (KEY_PITCH.m_90859_()) {
            // The toast rounds the new cameraPitch to whole degrees, so a pitch of 42.0 shows as
            // 42°.
            controller.config.cycleFixedPitch();
            controller.config.save();
            LocalRoofCutaway.INSTANCE.markDirty();
            toast(mc, String.format("Camera Angle: %.0f°", controller.config.cameraPitch));
        }

        while (KEY_SNAP_LEFT.m_90859_()) {
            // No save or toast is issued here for snap turns.
            controller.config.snapTurn(-1);
        }

        while (KEY_SNAP_RIGHT.m_90859_()) {
            controller.config.snapTurn(1);
        }

        while (KEY_SLICE_UP.m_90859_()) {
            // Slice keys change sliceOffsetBlocks and mark the cutaway dirty without calling save
            // here; the toast rounds the offset, so 2.6 shows as +3 blocks.
            controller.config.adjustSliceBy(1.0F);
            LocalRoofCutaway.INSTANCE.markDirty();
            toast(mc, String.format("Cutaway Height: +%d blocks", Math.round(controller.config.sliceOffsetBlocks)));
        }
        while (KEY_SLICE_DOWN.m_90859_()) {
            controller.config.adjustSliceBy(-1.0F);
            LocalRoofCutaway.INSTANCE.markDirty();
            toast(mc, String.format("Cutaway Height: +%d blocks", Math.round(controller.config.sliceOffsetBlocks)));
        }

        while (KEY_ZOOM_IN.m_90859_()) {
            // Steps of +1 and -1, the same step values the scroll handler passes to
            // handleZoomStep.
            controller.handleZoomStep(mc, 1.0F);
        }
        while (KEY_ZOOM_OUT.m_90859_()) {
            controller.handleZoomStep(mc, -1.0F);
        }
    }

    @SubscribeEvent
    public void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        IsometricCamController controller = IsometricCamController.INSTANCE;
        Minecraft mc = Minecraft.m_91087_();
        // Scrolling is left to vanilla when the mod is inactive or any screen is open.
        if (!controller.isActive() || mc.f_91080_ != null) {
            return;
        }
        double delta = event.getScrollDelta();
        // Near-zero deltas are ignored; otherwise only the sign matters, so a delta of 3.0 still
        // gives a single step of +1.
        if (Math.abs(delta) < 0.0001) {
            return;
        }
        float step = delta > 0.0 ? 1.0F : -1.0F;

        // Hold Ctrl to adjust the cutaway slice height specifically
        if (Screen.m_96637_() && controller.isDetachedCameraActive()) {
            // Cancelling the event keeps vanilla from also handling this scroll.
            controller.config.adjustSliceBy(step);
            LocalRoofCutaway.INSTANCE.markDirty();
            toast(mc, String.format("Cutaway Height: +%d blocks", Math.round(controller.config.sliceOffsetBlocks)));
            event.setCanceled(true);
            return;
        }

        // In zoomed first person, only outward (negative) steps are taken and cancelled, so inward
        // scrolls reach vanilla. When Screen.m_96638_() is true the scroll is left alone entirely.
        if (controller.isZoomedIntoFirstPerson()) {
            if (Screen.m_96638_()) return;
            if (step < 0.0F) {
                controller.handleZoomStep(mc, step);
                event.setCanceled(true);
            }
            return;
        }

        // V-Rising mode zooms on every scroll unless m_96638_ is true. Other modes zoom only while
        // m_96639_ is true, so plain scrolling stays with vanilla.
        if (controller.isVRisingMode()) {
            if (Screen.m_96638_()) return;
            controller.handleZoomStep(mc, step);
            event.setCanceled(true);
        } else if (Screen.m_96639_()) {
            controller.handleZoomStep(mc, step);
            event.setCanceled(true);
        }
    }

    /** Hides the vanilla crosshair while the detached camera is active. */
    @SubscribeEvent
    public void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event) {
        if (!IsometricCamController.INSTANCE.isDetachedCameraActive()) {
            return;
        }
        // Only the crosshair overlay is cancelled, so all other overlays still draw.
        if (event.getOverlay() == VanillaGuiOverlay.CROSSHAIR.type()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onRenderGuiPost(RenderGuiEvent.Post event) {
        IsometricCamController controller = IsometricCamController.INSTANCE;
        if (!controller.isActive()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // When f_92062_ on f_91066_ is set, nothing below is drawn, including the gameplay cursor.
        if (mc.f_91066_.f_92062_) {
            return;
        }

        PoseStack pose = event.getPoseStack();
        // Pushes the pose and moves it 500 units in z before drawing; the pop at the end must stay
        // paired with this push.
        pose.m_85836_();
        pose.m_85837_(0.0D, 0.0D, 500.0D);

        RenderSystem.m_69478_();
        RenderSystem.m_69453_();
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);

        // The gameplay cursor is drawn only with no screen open and no orbit drag, using the
        // controller's current hover target type.
        if (controller.isDetachedCameraActive() && mc.f_91080_ == null && !controller.isOrbitDragging()) {
            IsometricCursorRenderer.renderGameplayCursor(pose, mc, controller.config, controller.getHoverTargetType());
        }

        // The badge is shown only when the config enables it and f_92063_ is not set.
        if (controller.config.showHudBadge && !mc.f_91066_.f_92063_) {
            String badge;
            if (controller.isZoomedIntoFirstPerson()) {
                badge = "Isometric Cam [1st Person — Scroll Out to Zoom Back]";
            } else {
                String sliceInfo;
                // Cutaway status is chosen in order: Off first, then Ghost Peek while the peek key
                // is down and blocks are being cut, otherwise the mode label, ON or Standby, and
                // the rounded offset, such as "(ON +3)".
                if (controller.config.cutawayMode == IsometricCamConfig.CutawayMode.OFF) {
                    sliceInfo = "Cutaway: Off";
                } else if (KEY_PEEK_HIDDEN.m_90857_() && LocalRoofCutaway.INSTANCE.isCurrentlyCutting()) {
                    sliceInfo = "Cutaway: Ghost Peek";
                } else {
                    String state = LocalRoofCutaway.INSTANCE.isCurrentlyCutting() ? "ON" : "Standby";
                    sliceInfo = String.format("Cutaway: %s (%s +%d)", controller.config.cutawayMode.label, state, Math.round(controller.config.sliceOffsetBlocks));
                }
                badge = String.format("Isometric Cam [%s] | %s | %.0f° | %s", 
                    controller.config.controlStyle.label,
                    controller.config.projectionMode.label,
                    controller.config.cameraPitch,
                    sliceInfo);
            }
            int pad = 4;
            int x = 6;
            int y = 6;
            // The background spans 4 pixels beyond each side of the text and from 3 above to 2
            // below a 9-pixel line; for text 100 wide, x runs from 2 to 110 and y from 3 to 17.
            int textWidth = mc.f_91062_.m_92895_(badge);
            // 9 is the font line height
            GuiComponent.m_93172_(pose, x - pad, y - 3, x + textWidth + pad, y + 9 + 2, 0x88141820);
            mc.f_91062_.m_92750_(pose, badge, x, y, 0xFFE6F0FF);
        }

        // Every early return happens before the push, so this pop always has a matching push.
        pose.m_85849_();
    }

    /**
     * All status feedback above goes through this single call on f_91065_, with the flag passed as
     * false.
     */
    private static void toast(Minecraft mc, String message) {
        mc.f_91065_.m_93063_(Component.m_237113_(message), false);
    }

    /**
     * Calls m_90859_ until it returns false and ignores each result, so presses made while the mod
     * is inactive are never acted on.
     */
    private static void drain(KeyMapping mapping) {
        while (mapping.m_90859_()) {
        }
    }
}
