/*
 * Keeps the state of a detached isometric-style camera in one shared instance: whether it is on,
 * whether it has been zoomed into first person, whether an orbit drag is running, and where the
 * camera sat on the last frame. setEnabled, handleZoomStep and the orbit-drag methods switch
 * between modes and hand the cursor to IsometricCamMouseBridge. onClientTick runs each tick to
 * keep culling, LocalRoofCutaway and the cursor in step with the mode. updateFrameCamera must run
 * each frame before the camera getters are read, since they only return what it stored.
 */
package com.nordevan.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class IsometricCamController {
    /**
     * The constructor is private, so every caller shares these fields through this one instance.
     */
    public static final IsometricCamController INSTANCE = new IsometricCamController();

    /**
     * Reported through setCursorFeedback and read back by getHoverTargetType; NONE is the starting
     * value.
     */
    public enum HoverTargetType {
        NONE,
        BLOCK,
        ENTITY
    }

    public final IsometricCamConfig config = new IsometricCamConfig();

    /**
     * False makes the next updateFrameCamera call snap height and zoom to their targets instead of
     * easing toward them.
     */
    private boolean hasAnchor = false;
    private double smoothedTargetY = 0.0D;
    /**
     * currentPerspDistance and currentOrthoHalfHeight are eased values that chase the config
     * targets each frame.
     */
    private float currentPerspDistance = 12.0F;
    private float currentOrthoHalfHeight = 8.0F;
    /**
     * Zero means no frame has been timed yet, so the first frame uses a fixed step of 1/60 s.
     */
    private long lastFrameNanos = 0L;

    /**
     * Written only by updateFrameCamera and returned as they are by the getters, so they keep
     * these initial values until the first frame.
     */
    private Vec3 lastCameraPos = Vec3.f_82478_;
    private Vec3 lastFocusPos = Vec3.f_82478_;
    private float lastCameraYaw = 45.0F;
    private float lastCameraPitch = 42.0F;

    private boolean zoomedIntoFirstPerson = false;
    private boolean orbitDragging = false;
    /**
     * Cursor position clamped in beginOrbitDrag and restored when the drag ends.
     */
    private double savedCursorX = 0.0D;
    private double savedCursorY = 0.0D;

    /**
     * savedSmartCull only holds a meaningful value while smartCullOverridden is true.
     */
    private boolean savedSmartCull = true;
    private boolean smartCullOverridden = false;

    /**
     * Null until setCursorFeedback supplies a point.
     */
    private Vec3 lastCursorWorldPoint = null;
    private HoverTargetType hoverTargetType = HoverTargetType.NONE;

    private IsometricCamController() {
    }

    /**
     * Requires the config flag and both mc.f_91074_ and mc.f_91073_ to be non-null, so every mode
     * query below reads false while either is null.
     */
    public boolean isActive() {
        Minecraft mc = Minecraft.m_91087_();
        return this.config.enabled && mc.f_91074_ != null && mc.f_91073_ != null;
    }

    public boolean isDetachedCameraActive() {
        return this.isActive() && !this.zoomedIntoFirstPerson;
    }

    public boolean isZoomedIntoFirstPerson() {
        return this.isActive() && this.zoomedIntoFirstPerson;
    }

    public boolean isVRisingMode() {
        return this.config.controlStyle == IsometricCamConfig.ControlStyle.V_RISING;
    }

    /**
     * Also checks the detached camera, so a drag flag left set after disabling or zooming in reads
     * as false.
     */
    public boolean isOrbitDragging() {
        return this.orbitDragging && this.isDetachedCameraActive();
    }

    public void toggleEnabled() {
        this.setEnabled(!this.config.enabled, true);
    }

    public void setEnabled(boolean newEnabled, boolean saveConfig) {
        Minecraft mc = Minecraft.m_91087_();
        // Returning when nothing changes keeps the config from being saved again and keeps the
        // side effects below from repeating.
        if (this.config.enabled == newEnabled) {
            return;
        }

        this.config.enabled = newEnabled;
        if (saveConfig) {
            this.config.save();
        }

        if (this.config.enabled) {
            this.hasAnchor = false;
            this.orbitDragging = false;
            this.zoomedIntoFirstPerson = false;
            this.currentPerspDistance = this.config.targetPerspectiveDistance;
            this.currentOrthoHalfHeight = this.config.targetOrthoHalfHeight;
            if (mc.f_91074_ != null) {
                // Snap the camera yaw to the player's facing, rounded to the nearest 45 degrees
                float nearest45 = Math.round(mc.f_91074_.m_146908_() / 45.0F) * 45.0F;
                // A facing of 100 gives 100/45 ≈ 2.22, rounded to 2, so 90. A facing of -30 gives
                // -0.67, rounded to -1, so -45.
                this.config.cameraYaw = IsometricCamConfig.wrapDegrees(nearest45);
                // Seeding the height lets the first frame start from it. Without mc.f_91074_ the
                // anchor stays false, and updateFrameCamera snaps on its first call.
                this.smoothedTargetY = mc.f_91074_.m_20186_();
                this.hasAnchor = true;
            }

            this.applySmartCullOverride(mc, true);
            LocalRoofCutaway.INSTANCE.markDirty();
            // The cursor is released at the window midpoint, and only while mc.f_91080_ is null.
            if (mc.f_91080_ == null && mc.f_91067_ instanceof IsometricCamMouseBridge bridge) {
                Window window = mc.m_91268_();
                bridge.isometriccam$unlockCursorAt(window.m_85443_() * 0.5D, window.m_85444_() * 0.5D);
            }
        } else {
            // The drag ends first, so its saved cursor position is restored before the cursor is
            // locked again below.
            this.endOrbitDragIfActive(mc);
            this.zoomedIntoFirstPerson = false;
            LocalRoofCutaway.INSTANCE.restoreAll(mc);
            this.applySmartCullOverride(mc, false);
            if (mc.f_91080_ == null && mc.f_91067_.m_91600_() && mc.f_91067_ instanceof IsometricCamMouseBridge bridge) {
                bridge.isometriccam$lockCursorForVanilla();
            }
        }
    }

    public void handleZoomStep(Minecraft mc, float steps) {
        if (!this.isActive()) {
            return;
        }
        // While zoomed in, only a negative step leaves first person and positive steps are
        // ignored. Otherwise zoomBy moves the target and reports whether the zoom should pass into
        // first person.
        if (this.zoomedIntoFirstPerson) {
            if (steps < 0.0F) {
                this.exitZoomedFirstPerson(mc);
            }
        } else {
            boolean enterFirstPerson = this.config.zoomBy(steps);
            if (enterFirstPerson) {
                this.enterZoomedFirstPerson(mc);
            }
        }
    }

    public void enterZoomedFirstPerson(Minecraft mc) {
        // Refused when config.zoomToFirstPerson is off, so a true result from zoomBy then changes
        // nothing.
        if (!this.isActive() || this.zoomedIntoFirstPerson || !this.config.zoomToFirstPerson) {
            return;
        }
        // Ending the drag here keeps its unlock from running after the lock below.
        this.endOrbitDragIfActive(mc);
        this.zoomedIntoFirstPerson = true;
        LocalRoofCutaway.INSTANCE.restoreAll(mc);
        this.applySmartCullOverride(mc, false);
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_146922_(this.config.cameraYaw);
            // The camera pitch is clamped to -85..85 on entry, but to -85..89 on exit. A camera
            // pitch of 89 therefore comes back as 85 if it is left unchanged.
            mc.f_91074_.m_146926_(Mth.m_14036_(this.config.cameraPitch, -85.0F, 85.0F));
            mc.f_91074_.f_20885_ = this.config.cameraYaw;
        }
        if (mc.f_91080_ == null && mc.f_91067_ instanceof IsometricCamMouseBridge bridge) {
            bridge.isometriccam$lockCursorForVanilla();
        }
    }

    public void exitZoomedFirstPerson(Minecraft mc) {
        if (!this.zoomedIntoFirstPerson) {
            return;
        }
        this.zoomedIntoFirstPerson = false;
        if (mc.f_91074_ != null) {
            this.config.cameraYaw = IsometricCamConfig.wrapDegrees(mc.f_91074_.m_146908_());
            this.config.cameraPitch = Mth.m_14036_(mc.f_91074_.m_146909_(), IsometricCamConfig.MIN_PITCH, IsometricCamConfig.MAX_PITCH);
        }

        // With the current value below the target, updateFrameCamera eases the camera from 2.0 out
        // to 3.5. This happens unless that frame takes its snapping branch.
        this.config.targetPerspectiveDistance = 3.5F;
        this.currentPerspDistance = 2.0F;
        this.applySmartCullOverride(mc, true);
        LocalRoofCutaway.INSTANCE.markDirty();
        if (mc.f_91080_ == null && mc.f_91067_ instanceof IsometricCamMouseBridge bridge) {
            Window window = mc.m_91268_();
            bridge.isometriccam$unlockCursorAt(window.m_85443_() * 0.5D, window.m_85444_() * 0.5D);
        }
    }

    public void beginOrbitDrag(Minecraft mc, double cursorX, double cursorY) {
        if (!this.isDetachedCameraActive() || !this.isVRisingMode()) {
            return;
        }
        if (mc.f_91080_ != null) {
            return;
        }

        // Remember where the cursor was, kept inside the window, to restore it after the drag
        Window window = mc.m_91268_();
        // The upper bound is kept at least 1, so a tiny window still gives a valid range. In an
        // 800-wide window, a cursor at -5 is stored as 1 and one at 900 as 799.
        this.savedCursorX = Mth.m_14008_(cursorX, 1.0D, Math.max(1.0D, window.m_85443_() - 1.0D));
        this.savedCursorY = Mth.m_14008_(cursorY, 1.0D, Math.max(1.0D, window.m_85444_() - 1.0D));
        this.orbitDragging = true;
        if (mc.f_91067_ instanceof IsometricCamMouseBridge bridge) {
            bridge.isometriccam$lockCursorForOrbit();
        }
    }

    /**
     * Does nothing unless a drag is running, so mode changes can call it unconditionally. When mc
     * is null, only the flag is cleared.
     */
    public void endOrbitDragIfActive(Minecraft mc) {
        if (!this.orbitDragging) {
            return;
        }

        this.orbitDragging = false;
        if (mc != null && mc.f_91067_ instanceof IsometricCamMouseBridge bridge) {
            bridge.isometriccam$unlockCursorAt(this.savedCursorX, this.savedCursorY);
        }
    }

    public void onClientTick(Minecraft mc) {
        // When either is null, all mode state is reset and the cutaway and culling flag are put
        // back, so the next session starts unanchored and outside first person.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            this.hasAnchor = false;
            this.orbitDragging = false;
            this.zoomedIntoFirstPerson = false;
            LocalRoofCutaway.INSTANCE.restoreAll(mc);
            if (this.smartCullOverridden) {
                this.applySmartCullOverride(mc, false);
            }
            return;
        }

        // While disabled or zoomed in, the cutaway is restored, and culling is restored only if it
        // had been overridden.
        if (!this.isDetachedCameraActive()) {
            LocalRoofCutaway.INSTANCE.restoreAll(mc);
            if (this.smartCullOverridden) {
                this.applySmartCullOverride(mc, false);
            }
            return;
        }

        // Runs every tick, but the saved flag is captured only on the first call, so repeating it
        // does not overwrite the saved value.
        this.applySmartCullOverride(mc, true);
        LocalRoofCutaway.INSTANCE.tick(mc, this);

        // A drag ends when mc.f_91080_ becomes non-null, when mc.m_91302_() turns false, or when
        // the control style leaves V_RISING.
        if (this.orbitDragging && (mc.f_91080_ != null || !mc.m_91302_() || !this.isVRisingMode())) {
            this.endOrbitDragIfActive(mc);
        }

        // Outside a drag, the bridge is asked every tick to keep the cursor visible.
        if (!this.orbitDragging && mc.f_91080_ == null && mc.m_91302_() && mc.f_91067_ instanceof IsometricCamMouseBridge bridge) {
            bridge.isometriccam$ensureCursorVisible();
        }
    }

    // Disables smart culling while the detached camera is in use, remembering the original value to restore later
    private void applySmartCullOverride(Minecraft mc, boolean disableSmartCull) {
        if (disableSmartCull) {
            // Only the first disable records the flag. Otherwise later calls would save the false
            // written below, and restoring would leave culling off.
            if (!this.smartCullOverridden) {
                this.savedSmartCull = mc.f_90980_;
                this.smartCullOverridden = true;
            }
            mc.f_90980_ = false;
        } else if (this.smartCullOverridden) {
            mc.f_90980_ = this.savedSmartCull;
            this.smartCullOverridden = false;
        }
    }

    public void updateFrameCamera(Entity entity, float partialTick) {
        long now = System.nanoTime();
        // The step is capped at 0.1 s, so after a 2 s stall the easing acts as if 0.1 s had passed
        // rather than 2 s.
        double dt = this.lastFrameNanos == 0L ? 1.0D / 60.0D : Math.min(0.1D, (now - this.lastFrameNanos) * 1.0E-9D);
        this.lastFrameNanos = now;

        double targetX = Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_());
        double rawY = Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_());
        double targetZ = Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_());

        // Large vertical jumps (or no anchor yet) snap instead of smoothing
        if (!this.hasAnchor || Math.abs(rawY - this.smoothedTargetY) > 6.0D) {
            // A height gap of more than 6 snaps the height and both zoom values straight to their
            // targets.
            this.smoothedTargetY = rawY;
            this.currentPerspDistance = this.config.targetPerspectiveDistance;
            this.currentOrthoHalfHeight = this.config.targetOrthoHalfHeight;
            this.hasAnchor = true;
        } else {
            double diffY = Math.abs(rawY - this.smoothedTargetY);
            // Gaps above 1.25 use rate 16 and smaller ones 7.5. At a dt of 1/60 s, this gives
            // alpha ≈ 0.234 or ≈ 0.118, and because alpha is derived from dt the easing speed
            // stays about the same across frame rates.
            double rate = diffY > 1.25D ? 16.0D : 7.5D;
            double alpha = 1.0D - Math.exp(-rate * dt);
            this.smoothedTargetY = Mth.m_14139_(alpha, this.smoothedTargetY, rawY);

            // Zoom uses rate 12, giving alpha ≈ 0.181 at 1/60 s.
            float zoomAlpha = (float)(1.0D - Math.exp(-12.0D * dt));
            this.currentPerspDistance = Mth.m_14179_(zoomAlpha, this.currentPerspDistance, this.config.targetPerspectiveDistance);
            this.currentOrthoHalfHeight = Mth.m_14179_(zoomAlpha, this.currentOrthoHalfHeight, this.config.targetOrthoHalfHeight);
        }

        // Raise the focus point slightly as the perspective camera gets closer
        double closeT = Mth.m_14008_((6.0D - this.currentPerspDistance) / 4.0D, 0.0D, 1.0D);
        // closeT is 0 at a distance of 6 or more and 1 at 2 or less. A distance of 4 gives 0.5,
        // which selects a focus height between 1.0 and 1.5.
        double focusHeight = Mth.m_14139_(closeT, 1.0D, 1.5D);
        Vec3 focus = new Vec3(targetX, this.smoothedTargetY + focusHeight, targetZ);

        float yaw = this.config.cameraYaw;
        float pitch = this.config.cameraPitch;
        Vec3 forward = IsometricCamMath.computeForward(yaw, pitch);
        // In orthographic mode the camera stays at orthoCameraDistance, and currentPerspDistance
        // only affects the focus height.
        double distance = this.config.projectionMode == IsometricCamConfig.ProjectionMode.ORTHOGRAPHIC
                ? this.config.orthoCameraDistance
                : this.currentPerspDistance;
        Vec3 camPos = focus.m_82546_(forward.m_82490_(distance));

        // Stored for the getters, which return these values without recomputing them.
        this.lastFocusPos = focus;
        this.lastCameraPos = camPos;
        this.lastCameraYaw = yaw;
        this.lastCameraPitch = pitch;
    }

    public Vec3 getCameraPos() {
        return this.lastCameraPos;
    }

    public Vec3 getFocusPos() {
        return this.lastFocusPos;
    }

    public float getCameraYaw() {
        return this.lastCameraYaw;
    }

    public float getCameraPitch() {
        return this.lastCameraPitch;
    }

    public float getCurrentOrthoHalfHeight() {
        return this.currentOrthoHalfHeight;
    }

    public float getCurrentPerspDistance() {
        return this.currentPerspDistance;
    }

    /**
     * Only stores the values; the two getters below are the only readers here.
     */
    public void setCursorFeedback(Vec3 worldPoint, HoverTargetType targetType) {
        this.lastCursorWorldPoint = worldPoint;
        this.hoverTargetType = targetType;
    }

    public Vec3 getLastCursorWorldPoint() {
        return this.lastCursorWorldPoint;
    }

    public HoverTargetType getHoverTargetType() {
        return this.hoverTargetType;
    }
}
