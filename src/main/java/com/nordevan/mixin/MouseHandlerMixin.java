/*
 * Implements the IsometricCamMouseBridge cursor operations and overrides MouseHandler press, turn,
 * grab and release handling while the detached camera is active. All of these share the stored
 * cursor coordinates f_91507_ and f_91508_, the accumulated deltas f_91516_ and f_91517_, and the
 * flags f_91520_ and f_91511_. Every lock or unlock zeroes the deltas, so motion from one mode
 * never carries into the next turnPlayer call. Middle-button presses start and end orbit drags
 * through the controller, and turnPlayer feeds the deltas into config.orbitBy.
 */
package com.nordevan.mixin;

import com.nordevan.client.IsometricCamConfig;
import com.nordevan.client.IsometricCamController;
import com.nordevan.client.IsometricCamMouseBridge;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts {@link MouseHandler} while the detached camera is active: the
 * cursor stays free instead of being locked, mouse-look no longer turns the
 * player, and middle-click drags orbit the camera.
 */
@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin implements IsometricCamMouseBridge {
    @Shadow
    @Final
    private Minecraft f_91503_;

    @Shadow
    private boolean f_91520_;

    @Shadow
    private boolean f_91511_;

    @Shadow
    private double f_91507_;

    @Shadow
    private double f_91508_;

    @Shadow
    private double f_91516_;

    @Shadow
    private double f_91517_;

    /**
     * GLFW cursor modes for an unlocked cursor: hidden when a custom cursor is
     * drawn instead, normal when the OS cursor is shown.
     */
    @Unique
    private static final int ISOMETRIC_CURSOR_HIDDEN = GLFW.GLFW_CURSOR_HIDDEN;
    @Unique
    private static final int ISOMETRIC_CURSOR_NORMAL = GLFW.GLFW_CURSOR_NORMAL;

    /**
     * GLFW cursor mode for a locked (disabled) cursor.
     */
    @Unique
    private static final int ISOMETRIC_CURSOR_DISABLED = GLFW.GLFW_CURSOR_DISABLED;

    /**
     * Clamps the requested point to the window bounds from m_85443_ and m_85444_. For example, x
     * -5 becomes 0, and x 2000 becomes 1920 when m_85443_ is 1920; Math.max keeps the bound
     * non-negative. Raw motion is switched off before the cursor mode changes, and the cursor is
     * then warped to the clamped point.
     */
    @Override
    public void isometriccam$unlockCursorAt(double x, double y) {
        long handle = this.f_91503_.m_91268_().m_85439_();
        double clampedX = Mth.m_14008_(x, 0.0D, Math.max(0.0D, this.f_91503_.m_91268_().m_85443_()));
        double clampedY = Mth.m_14008_(y, 0.0D, Math.max(0.0D, this.f_91503_.m_91268_().m_85444_()));

        this.f_91507_ = clampedX;
        this.f_91508_ = clampedY;
        this.f_91516_ = 0.0D;
        this.f_91517_ = 0.0D;
        this.f_91511_ = true;

        isometriccam$setRawMotion(handle, false);
        int mode = isometriccam$desiredUnlockedMode();
        GLFW.glfwSetInputMode(handle, GLFW.GLFW_CURSOR, mode);
        GLFW.glfwSetCursorPos(handle, clampedX, clampedY);
    }

    /**
     * Keeps the stored coordinates unchanged, so a later unlock can return the cursor to where the
     * drag began. It passes them with the disabled mode to InputConstants.m_84833_, then
     * re-enables raw motion if the option allows.
     */
    @Override
    public void isometriccam$lockCursorForOrbit() {
        long handle = this.f_91503_.m_91268_().m_85439_();

        this.f_91516_ = 0.0D;
        this.f_91517_ = 0.0D;
        this.f_91511_ = true;

        InputConstants.m_84833_(handle, ISOMETRIC_CURSOR_DISABLED, this.f_91507_, this.f_91508_);
        isometriccam$setRawMotion(handle, true);
    }

    /**
     * Locks the cursor at the window centre and re-enables raw mouse motion
     * for vanilla mouse-look.
     */
    @Override
    public void isometriccam$lockCursorForVanilla() {
        long handle = this.f_91503_.m_91268_().m_85439_();
        // The centre is half of each bound; 1920 by 1080 gives (960, 540).
        double cx = this.f_91503_.m_91268_().m_85443_() * 0.5D;
        double cy = this.f_91503_.m_91268_().m_85444_() * 0.5D;

        this.f_91507_ = cx;
        this.f_91508_ = cy;
        this.f_91516_ = 0.0D;
        this.f_91517_ = 0.0D;
        this.f_91511_ = true;

        InputConstants.m_84833_(handle, ISOMETRIC_CURSOR_DISABLED, cx, cy);
        isometriccam$setRawMotion(handle, true);
    }

    @Override
    public void isometriccam$ensureCursorVisible() {
        long handle = this.f_91503_.m_91268_().m_85439_();
        int desired = isometriccam$desiredUnlockedMode();
        // Re-unlocks only when the current GLFW cursor mode differs from the mode
        // desiredUnlockedMode picks. It clamps the stored position first, because the window may
        // have shrunk since that position was saved.
        if (GLFW.glfwGetInputMode(handle, GLFW.GLFW_CURSOR) != desired) {
            double cx = Mth.m_14008_(this.f_91507_, 0.0D, this.f_91503_.m_91268_().m_85443_());
            double cy = Mth.m_14008_(this.f_91508_, 0.0D, this.f_91503_.m_91268_().m_85444_());
            isometriccam$unlockCursorAt(cx, cy);
        }
    }

    @Inject(method = "onPress", at = @At("HEAD"), cancellable = true)
    private void isometriccam$handleMiddleClickOrbit(long windowPointer, int button, int action, int modifiers, CallbackInfo ci) {
        // Events from any other window pass through to vanilla unchanged.
        if (windowPointer != this.f_91503_.m_91268_().m_85439_()) {
            return;
        }

        IsometricCamController controller = IsometricCamController.INSTANCE;
        // Orbit dragging exists only in isVRisingMode; in any other case vanilla press handling
        // runs.
        if (!controller.isDetachedCameraActive() || !controller.isVRisingMode()) {
            return;
        }

        if (button != GLFW.GLFW_MOUSE_BUTTON_MIDDLE) {
            return;
        }

        if (action == GLFW.GLFW_PRESS) {
            // A press with a screen open or a non-null m_91265_ falls through to vanilla.
            // Otherwise f_91520_ is set, the drag begins at the stored cursor position, and
            // vanilla never sees the press.
            if (this.f_91503_.f_91080_ == null && this.f_91503_.m_91265_() == null) {
                this.f_91520_ = true;
                controller.beginOrbitDrag(this.f_91503_, this.f_91507_, this.f_91508_);
                ci.cancel();
            }
        } else if (action == GLFW.GLFW_RELEASE && controller.isOrbitDragging()) {
            controller.endOrbitDragIfActive(this.f_91503_);
            ci.cancel();
        }
    }

    @Inject(method = "turnPlayer", at = @At("HEAD"), cancellable = true)
    private void isometriccam$orbitOrSuppressMouseLook(CallbackInfo ci) {
        IsometricCamController controller = IsometricCamController.INSTANCE;
        if (!controller.isDetachedCameraActive()) {
            return;
        }

        // Deltas are consumed and cleared on every call, even without a drag, so motion cannot
        // pile up and jerk the camera when a drag starts.
        double dx = this.f_91516_;
        double dy = this.f_91517_;
        this.f_91516_ = 0.0D;
        this.f_91517_ = 0.0D;

        if (controller.isOrbitDragging() && this.f_91503_.f_91080_ == null && this.f_91503_.m_91302_()) {
            // Sensitivity follows a cubic curve. An option value of 0.5 gives sens 0.5 and scale
            // 0.125 * 8 = 1.0, so 10 units of dx turn yaw by 1.8 and 10 units of dy turn pitch by
            // 1.4.
            double sens = this.f_91503_.f_91066_.m_231964_().m_231551_() * 0.6D + 0.2D;
            double scale = sens * sens * sens * 8.0D;
            float deltaYaw = (float) (dx * scale * 0.18D);
            float deltaPitch = (float) (dy * scale * 0.14D);
            controller.config.orbitBy(deltaYaw, deltaPitch);
        }

        // Cancelled in every detached state, so mouse motion never turns the player here.
        ci.cancel();
    }

    @Inject(method = "grabMouse", at = @At("HEAD"), cancellable = true)
    private void isometriccam$grabWithoutLockingCursor(CallbackInfo ci) {
        IsometricCamController controller = IsometricCamController.INSTANCE;
        if (!controller.isDetachedCameraActive()) {
            return;
        }

        // Acts only when m_91302_ is true and f_91520_ is not yet set; KeyMapping.m_90829_ is
        // skipped when Minecraft.f_91002_ is set. The cursor is freed at its stored position only
        // when no orbit drag is running; during a drag it stays locked.
        if (this.f_91503_.m_91302_() && !this.f_91520_) {
            if (!Minecraft.f_91002_) {
                KeyMapping.m_90829_();
            }

            this.f_91520_ = true;
            this.f_91503_.m_91152_(null);
            ((MinecraftAccessor) this.f_91503_).isometriccam$setMissTime(10000);

            if (!controller.isOrbitDragging()) {
                double cx = Mth.m_14008_(this.f_91507_, 0.0D, this.f_91503_.m_91268_().m_85443_());
                double cy = Mth.m_14008_(this.f_91508_, 0.0D, this.f_91503_.m_91268_().m_85444_());
                isometriccam$unlockCursorAt(cx, cy);
            }
        }

        ci.cancel();
    }

    @Inject(method = "releaseMouse", at = @At("HEAD"), cancellable = true)
    private void isometriccam$releaseWithoutWarpingCursor(CallbackInfo ci) {
        IsometricCamController controller = IsometricCamController.INSTANCE;
        if (!controller.isDetachedCameraActive()) {
            return;
        }

        // Ends any orbit drag first, so the controller never stays dragging after the mouse is
        // released.
        controller.endOrbitDragIfActive(this.f_91503_);

        // Only acts if f_91520_ was set. The stored position is clamped and written back, raw
        // motion is turned off, and the cursor is shown in the unlocked mode at that same point.
        if (this.f_91520_) {
            this.f_91520_ = false;
            long handle = this.f_91503_.m_91268_().m_85439_();

            double cx = Mth.m_14008_(this.f_91507_, 0.0D, this.f_91503_.m_91268_().m_85443_());
            double cy = Mth.m_14008_(this.f_91508_, 0.0D, this.f_91503_.m_91268_().m_85444_());
            this.f_91507_ = cx;
            this.f_91508_ = cy;
            this.f_91511_ = true;

            isometriccam$setRawMotion(handle, false);
            int mode = isometriccam$desiredUnlockedMode();
            GLFW.glfwSetInputMode(handle, GLFW.GLFW_CURSOR, mode);
            GLFW.glfwSetCursorPos(handle, cx, cy);
        }

        ci.cancel();
    }

    /**
     * With a screen open, the OS cursor is hidden only when showCursorInMenus is on and the style
     * is not OS_ONLY. In the world, it is hidden for every style except OS_ONLY. OS_ONLY therefore
     * always yields the normal cursor.
     */
    @Unique
    private int isometriccam$desiredUnlockedMode() {
        IsometricCamConfig cfg = IsometricCamController.INSTANCE.config;
        if (this.f_91503_.f_91080_ != null) {
            boolean customMenuCursor = cfg.showCursorInMenus
                    && cfg.cursorStyle != IsometricCamConfig.CursorStyle.OS_ONLY;
            return customMenuCursor
                    ? ISOMETRIC_CURSOR_HIDDEN
                    : ISOMETRIC_CURSOR_NORMAL;
        }

        // In-world the OS cursor is hidden unless OS_ONLY is selected.
        return cfg.cursorStyle == IsometricCamConfig.CursorStyle.OS_ONLY
                ? ISOMETRIC_CURSOR_NORMAL
                : ISOMETRIC_CURSOR_HIDDEN;
    }

    /**
     * Makes no input-mode call at all when raw motion is unsupported. When enabled is true, raw
     * motion still stays off unless the option from m_232123_ is true.
     */
    @Unique
    private void isometriccam$setRawMotion(long windowHandle, boolean enabled) {
        if (GLFW.glfwRawMouseMotionSupported()) {
            GLFW.glfwSetInputMode(windowHandle, GLFW.GLFW_RAW_MOUSE_MOTION, enabled && this.f_91503_.f_91066_.m_232123_().m_231551_() ? GLFW.GLFW_TRUE : GLFW.GLFW_FALSE);
        }
    }
}
