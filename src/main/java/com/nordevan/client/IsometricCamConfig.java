/*
 * Holds the camera mod's client settings as public mutable fields and persists most of them as
 * pretty-printed JSON in the Forge config directory. Input handlers change state through small
 * mutators (zoomBy, orbitBy, snapTurn, the cycle methods), each of which keeps its value inside
 * the MIN/MAX bounds below. load() copies a SavedData snapshot into the fields and then calls
 * sanitize(); save() calls sanitize() and then writes a fresh snapshot. cameraYaw and
 * orthoCameraDistance are not part of SavedData, so after each load they keep whatever value they
 * already had.
 */
package com.nordevan.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.util.Mth;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Shared mutable client settings, persisted to {@code config/minecraft-isometric-cam.json}. */
public final class IsometricCamConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("NordeVan");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static final float MIN_PITCH = -85F;
    public static final float MAX_PITCH = 89F;
    public static final float MIN_FOV = 25F;
    public static final float MAX_FOV = 65F;
    public static final float MIN_PERSP_DISTANCE = 2F;
    public static final float MAX_PERSP_DISTANCE = 30F;
    public static final float MIN_ORTHO_HALF_HEIGHT = 3F;
    public static final float MAX_ORTHO_HALF_HEIGHT = 20F;
    public static final float MIN_SLICE_OFFSET = 2F;
    public static final float MAX_SLICE_OFFSET = 8F;
    public static final int MIN_CUTAWAY_RADIUS = 3;
    public static final int MAX_CUTAWAY_RADIUS = 9;
    public static final float MIN_ORBIT_SENS = 0.25F;
    public static final float MAX_ORBIT_SENS = 2.5F;

    /**
     * The enums share one pattern: label is the display text, and next() steps to the following
     * constant in declaration order, wrapping the last back to the first.
     */
    public enum ControlStyle {
        V_RISING("V-Rising"),
        FIXED_SNAP("Fixed Snap");
        public final String label;

        ControlStyle(String label) {
            this.label = label;
        }

        public ControlStyle next() {
            ControlStyle[] vals = values();
            // Modulo by values().length makes the last constant wrap to index 0, so
            // FIXED_SNAP.next() gives V_RISING.
            return vals[(ordinal() + 1) % vals.length];
        }
    }

    public enum ProjectionMode {
        TELEPHOTO("3/4 Perspective"),
        ORTHOGRAPHIC("Isometric (Ortho)");
        public final String label;

        ProjectionMode(String label) {
            this.label = label;
        }

        public ProjectionMode next() {
            ProjectionMode[] vals = values();
            return vals[(ordinal() + 1) % vals.length];
        }
    }

    public enum CutawayMode {
        AUTO("Auto"),
        ALWAYS("Always"),
        OFF("Off");
        public final String label;

        CutawayMode(String label) {
            this.label = label;
        }

        public CutawayMode next() {
            CutawayMode[] vals = values();
            return vals[(ordinal() + 1) % vals.length];
        }
    }

    public enum CursorStyle {
        CROSSHAIR("Crosshair"),
        RING("Target Ring"),
        ARROW("Arrow"),
        DOT("Simple Dot"),
        OS_ONLY("OS Cursor Only");
        public final String label;

        CursorStyle(String label) {
            this.label = label;
        }

        public CursorStyle next() {
            CursorStyle[] vals = values();
            return vals[(ordinal() + 1) % vals.length];
        }
    }

    public enum CursorSize {
        SMALL("Small", 1),
        MEDIUM("Medium", 2),
        LARGE("Large", 3);
        public final String label;
        public final int tier;

        CursorSize(String label, int tier) {
            this.label = label;
            this.tier = tier;
        }

        public CursorSize next() {
            CursorSize[] vals = values();
            return vals[(ordinal() + 1) % vals.length];
        }
    }

    public enum CursorColor {
        /**
         * argb packs alpha, red, green and blue into one int, alpha in the top byte.
         */
        WHITE("Black & White", 0xFFFFFFFF),
        DYNAMIC("Dynamic (Reach)", 0xF0FFFFFF),
        CYAN("Cyan", 0xFF7CEEFF),
        GOLD("Gold", 0xFFFFD84D),
        GREEN("Green", 0xFF66FF88),
        MAGENTA("Pink", 0xFFFF77CC);
        public final String label;
        public final int argb;

        CursorColor(String label, int argb) {
            this.label = label;
            this.argb = argb;
        }

        public CursorColor next() {
            CursorColor[] vals = values();
            return vals[(ordinal() + 1) % vals.length];
        }
    }

    public boolean enabled = false;
    public ControlStyle controlStyle = ControlStyle.V_RISING;
    public ProjectionMode projectionMode = ProjectionMode.TELEPHOTO;
    public CutawayMode cutawayMode = CutawayMode.AUTO;
    public boolean zoomToFirstPerson = true;
    /**
     * Degrees, kept by wrapDegrees within [-180, 180) after every change.
     */
    public float cameraYaw = 45F;
    public float cameraPitch = 42F;
    public float snapTurnStep = 45F;
    public float orbitSensitivity = 1F;
    public float telephotoFov = 38F;
    public float targetPerspectiveDistance = 12F;
    public float targetOrthoHalfHeight = 8F;
    public float orthoCameraDistance = 28F;
    public float sliceOffsetBlocks = 2F;
    public int cutawayRadius = 5;
    public CursorStyle cursorStyle = CursorStyle.CROSSHAIR;
    public CursorSize cursorSize = CursorSize.SMALL;
    public CursorColor cursorColor = CursorColor.WHITE;
    public boolean showCursorInMenus = false;
    public boolean showHudBadge = true;
    public boolean showTargetHighlight = true;

    /**
     * Reapplies the field defaults but keeps the on/off state and leaves cameraYaw and
     * orthoCameraDistance untouched, so the view direction survives a reset.
     */
    public void resetDefaults() {
        boolean keepEnabled = enabled;
        controlStyle = ControlStyle.V_RISING;
        projectionMode = ProjectionMode.TELEPHOTO;
        cutawayMode = CutawayMode.AUTO;
        zoomToFirstPerson = true;
        cameraPitch = 42F;
        snapTurnStep = 45F;
        orbitSensitivity = 1F;
        telephotoFov = 38F;
        targetPerspectiveDistance = 12F;
        targetOrthoHalfHeight = 8F;
        orthoCameraDistance = 28F;
        sliceOffsetBlocks = 2F;
        cutawayRadius = 5;
        cursorStyle = CursorStyle.CROSSHAIR;
        cursorSize = CursorSize.SMALL;
        cursorColor = CursorColor.WHITE;
        showCursorInMenus = false;
        showHudBadge = true;
        showTargetHighlight = true;
        enabled = keepEnabled;
    }

    /**
     * Repairs values that came from JSON or direct field writes. Gson sets an enum field to null
     * when the stored name matches no constant, so each null enum falls back to its default.
     */
    public void sanitize() {
        if (controlStyle == null) {
            controlStyle = ControlStyle.V_RISING;
        }
        if (projectionMode == null) {
            projectionMode = ProjectionMode.TELEPHOTO;
        }
        if (cutawayMode == null) {
            cutawayMode = CutawayMode.AUTO;
        }
        if (cursorStyle == null) {
            cursorStyle = CursorStyle.CROSSHAIR;
        }
        if (cursorSize == null) {
            cursorSize = CursorSize.SMALL;
        }
        if (cursorColor == null) {
            cursorColor = CursorColor.WHITE;
        }
        cameraYaw = wrapDegrees(cameraYaw);
        cameraPitch = Mth.m_14036_(cameraPitch, MIN_PITCH, MAX_PITCH);
        telephotoFov = Mth.m_14036_(telephotoFov, MIN_FOV, MAX_FOV);
        targetPerspectiveDistance = Mth.m_14036_(targetPerspectiveDistance, MIN_PERSP_DISTANCE, MAX_PERSP_DISTANCE);
        targetOrthoHalfHeight = Mth.m_14036_(targetOrthoHalfHeight, MIN_ORTHO_HALF_HEIGHT, MAX_ORTHO_HALF_HEIGHT);
        // This range is written inline rather than taken from constants.
        orthoCameraDistance = Mth.m_14036_(orthoCameraDistance, 16F, 48F);
        sliceOffsetBlocks = Mth.m_14036_(sliceOffsetBlocks, MIN_SLICE_OFFSET, MAX_SLICE_OFFSET);
        cutawayRadius = Mth.m_14045_(cutawayRadius, MIN_CUTAWAY_RADIUS, MAX_CUTAWAY_RADIUS);
        orbitSensitivity = Mth.m_14036_(orbitSensitivity, MIN_ORBIT_SENS, MAX_ORBIT_SENS);
        // Only the three steps that cycleSnapTurnStep produces are accepted. An exact float
        // comparison is safe here because the allowed values are whole numbers.
        if (snapTurnStep != 30F && snapTurnStep != 45F && snapTurnStep != 90F) {
            snapTurnStep = 45F;
        }
    }

    /**
     * Rotates 30 → 45 → 90 → 30. Threshold tests instead of equality also move any out-of-set
     * value onto the cycle; for example, 60 becomes 90.
     */
    public void cycleSnapTurnStep() {
        if (snapTurnStep < 40F) {
            snapTurnStep = 45F;
        } else if (snapTurnStep < 70F) {
            snapTurnStep = 90F;
        } else {
            snapTurnStep = 30F;
        }
    }

    /**
     * Positive steps zoom in. In orthographic mode the half-height shrinks by 0.85 per step. In
     * perspective mode the distance shrinks by 0.9 per step at 6 blocks or less, and by 1.5
     * otherwise. For example, 12 minus 1 × 1.5 gives 10.5, while 4 minus 1 × 0.9 gives 3.1.
     */
    public boolean zoomBy(float steps) {
        if (projectionMode == ProjectionMode.ORTHOGRAPHIC) {
            targetOrthoHalfHeight = Mth.m_14036_(targetOrthoHalfHeight - steps * 0.85F, MIN_ORTHO_HALF_HEIGHT, MAX_ORTHO_HALF_HEIGHT);
            return false;
        }
        float stepSize = targetPerspectiveDistance <= 6F ? 0.9F : 1.5F;
        // Already at the 2-block minimum (within a 0.05 tolerance for float drift) and still
        // zooming in with zoomToFirstPerson set: the distance is left unchanged and true is
        // returned so the caller can react. Every other path returns false.
        if (steps > 0 && zoomToFirstPerson && targetPerspectiveDistance <= MIN_PERSP_DISTANCE + 0.05F) {
            return true;
        }
        targetPerspectiveDistance = Mth.m_14036_(targetPerspectiveDistance - steps * stepSize, MIN_PERSP_DISTANCE, MAX_PERSP_DISTANCE);
        return false;
    }

    /**
     * deltaBlocks may be negative; the sum goes through Mth.m_14036_ with the slice bounds.
     */
    public void adjustSliceBy(float deltaBlocks) {
        sliceOffsetBlocks = Mth.m_14036_(sliceOffsetBlocks + deltaBlocks, MIN_SLICE_OFFSET, MAX_SLICE_OFFSET);
    }

    /**
     * directionSign is multiplied by the full step, so 1 and -1 turn by exactly one step in either
     * direction. For example, a yaw of 135 plus a step of 90 gives 225, which wraps to -135.
     */
    public void snapTurn(int directionSign) {
        cameraYaw = wrapDegrees(cameraYaw + directionSign * snapTurnStep);
    }

    /**
     * Both deltas are scaled by orbitSensitivity before use. Yaw wraps around, while pitch goes
     * through Mth.m_14036_ with the pitch bounds.
     */
    public void orbitBy(float deltaYawDeg, float deltaPitchDeg) {
        cameraYaw = wrapDegrees(cameraYaw + deltaYawDeg * orbitSensitivity);
        cameraPitch = Mth.m_14036_(cameraPitch + deltaPitchDeg * orbitSensitivity, MIN_PITCH, MAX_PITCH);
    }

    /**
     * Cycles the presets 42 → 70 → 88 → -25 → 42. Threshold bands catch pitches left between
     * presets by orbitBy; for example, 30 goes to 70.
     */
    public void cycleFixedPitch() {
        if (cameraPitch < 20F) {
            cameraPitch = 42F;
        } else if (cameraPitch < 55F) {
            cameraPitch = 70F;
        } else if (cameraPitch < 80F) {
            cameraPitch = 88F;
        } else {
            cameraPitch = -25F;
        }
    }

    /**
     * Java's % keeps the dividend's sign, so the remainder lies in (-360, 360) and at most one
     * correction applies. For example, 190 gives -170, -190 gives 170, and 540 gives 180, which
     * becomes -180. The result range is [-180, 180).
     */
    public static float wrapDegrees(float deg) {
        float wrapped = deg % 360F;
        if (wrapped >= 180F) {
            wrapped -= 360F;
        }
        if (wrapped < -180F) {
            wrapped += 360F;
        }
        return wrapped;
    }

    private static Path configPath() {
        return FMLPaths.CONFIGDIR.get().resolve("minecraft-isometric-cam.json");
    }

    /**
     * A missing file is created from the current values through save(). Parsing finishes before
     * any field is assigned, so a malformed file throws first and the warning leaves the current
     * values in place.
     */
    public void load() {
        try {
            Path path = configPath();
            if (!Files.exists(path)) {
                save();
                return;
            }
            try (Reader reader = Files.newBufferedReader(path)) {
                // JSON keys that are missing keep SavedData's initializer values. An empty file
                // makes fromJson return null, which the check below skips.
                SavedData data = GSON.fromJson(reader, SavedData.class);
                if (data != null) {
                    enabled            = data.enabled;
                    controlStyle       = data.controlStyle;
                    projectionMode     = data.projectionMode;
                    cutawayMode        = data.cutawayMode;
                    zoomToFirstPerson  = data.zoomToFirstPerson;
                    cameraPitch        = data.cameraPitch;
                    snapTurnStep       = data.snapTurnStep;
                    orbitSensitivity   = data.orbitSensitivity;
                    telephotoFov       = data.telephotoFov;
                    targetPerspectiveDistance = data.targetPerspectiveDistance;
                    targetOrthoHalfHeight     = data.targetOrthoHalfHeight;
                    sliceOffsetBlocks  = data.sliceOffsetBlocks;
                    cutawayRadius      = data.cutawayRadius;
                    cursorStyle        = data.cursorStyle;
                    cursorSize         = data.cursorSize;
                    cursorColor        = data.cursorColor;
                    showCursorInMenus  = data.showCursorInMenus;
                    showHudBadge       = data.showHudBadge;
                    showTargetHighlight = data.showTargetHighlight;
                    // Must come after the copy, because the file can hold out-of-range numbers or
                    // null enums.
                    sanitize();
                }
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to load minecraft-isometric-cam.json, using defaults", e);
        }
    }

    /**
     * Sanitizes first so the file never stores values outside the ranges that load would enforce.
     * The file is rewritten in full, and any I/O failure is only logged.
     */
    public void save() {
        try {
            sanitize();
            Path path = configPath();
            // Creates the config directory if it does not exist yet, so the first write does not
            // fail.
            Files.createDirectories(path.getParent());
            SavedData data = new SavedData();
            data.enabled            = enabled;
            data.controlStyle       = controlStyle;
            data.projectionMode     = projectionMode;
            data.cutawayMode        = cutawayMode;
            data.zoomToFirstPerson  = zoomToFirstPerson;
            data.cameraPitch        = cameraPitch;
            data.snapTurnStep       = snapTurnStep;
            data.orbitSensitivity   = orbitSensitivity;
            data.telephotoFov       = telephotoFov;
            data.targetPerspectiveDistance = targetPerspectiveDistance;
            data.targetOrthoHalfHeight     = targetOrthoHalfHeight;
            data.sliceOffsetBlocks  = sliceOffsetBlocks;
            data.cutawayRadius      = cutawayRadius;
            data.cursorStyle        = cursorStyle;
            data.cursorSize         = cursorSize;
            data.cursorColor        = cursorColor;
            data.showCursorInMenus  = showCursorInMenus;
            data.showHudBadge       = showHudBadge;
            data.showTargetHighlight = showTargetHighlight;
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(data, writer);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to save minecraft-isometric-cam.json", e);
        }
    }

    /**
     * JSON shape of the file. Its initializers act as defaults for keys missing from an older or
     * hand-edited file. These defaults should match the outer fields and resetDefaults.
     */
    private static final class SavedData {
        boolean enabled = false;
        ControlStyle controlStyle = ControlStyle.V_RISING;
        ProjectionMode projectionMode = ProjectionMode.TELEPHOTO;
        CutawayMode cutawayMode = CutawayMode.AUTO;
        boolean zoomToFirstPerson = true;
        float cameraPitch = 42F;
        float snapTurnStep = 45F;
        float orbitSensitivity = 1F;
        float telephotoFov = 38F;
        float targetPerspectiveDistance = 12F;
        float targetOrthoHalfHeight = 8F;
        float sliceOffsetBlocks = 2F;
        int cutawayRadius = 5;
        CursorStyle cursorStyle = CursorStyle.CROSSHAIR;
        CursorSize cursorSize = CursorSize.SMALL;
        CursorColor cursorColor = CursorColor.WHITE;
        boolean showCursorInMenus = false;
        boolean showHudBadge = true;
        boolean showTargetHighlight = true;
    }
}
