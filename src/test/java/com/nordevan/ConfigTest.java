/*
 * J13 and the config rules: the file is created when missing, loaded and sanitized, a malformed file
 * keeps the values; wrap, cycles, zoom steps and clamps.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordevan.client.IsometricCamConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Needs no running client. Each test gets a new config object and, through the temp directory, an
 * empty game directory of its own, so a file written by one test is not seen by another.
 */
class ConfigTest {
    @TempDir
    Path dir;
    private final IsometricCamConfig config = new IsometricCamConfig();

    @BeforeEach
    void gameDir() {
        // Points the config directory at the temp folder; file() relies on the config file sitting
        // in its config subfolder.
        FMLPaths.setGameDir(dir);
    }

    private Path file() {
        return dir.resolve("config/minecraft-isometric-cam.json");
    }

    @Test
    void missingFileIsCreatedAndLoadedBack() {
        // There is no file yet, so load writes out the values already in memory. A second, fresh
        // config then reads back the 60 set here.
        config.cameraPitch = 60F;
        config.load();
        assertTrue(Files.exists(file()));
        IsometricCamConfig other = new IsometricCamConfig();
        other.load();
        assertEquals(60F, other.cameraPitch);
    }

    @Test
    void loadSanitizesOutOfRangeAndUnknownValues() throws Exception {
        Files.createDirectories(file().getParent());
        // Each value given is out of range or unknown, and controlStyle is left out, so one load
        // shows both per-field sanitizing and that absent keys keep their defaults.
        Files.writeString(file(), "{\"cameraPitch\": 120, \"cursorStyle\": \"BOGUS\", \"snapTurnStep\": 60,"
                + " \"cutawayRadius\": 50, \"telephotoFov\": 1, \"enabled\": true}");
        config.load();
        // Pitch 120 is held at 89 and the unknown style falls back to CROSSHAIR. A snap step of 60
        // is not taken and becomes 45, radius 50 is held at 9, and FOV 1 is raised to 25.
        assertEquals(89F, config.cameraPitch);
        assertEquals(IsometricCamConfig.CursorStyle.CROSSHAIR, config.cursorStyle);
        assertEquals(45F, config.snapTurnStep);
        assertEquals(9, config.cutawayRadius);
        assertEquals(25F, config.telephotoFov);
        assertTrue(config.enabled);
        assertEquals(IsometricCamConfig.ControlStyle.V_RISING, config.controlStyle, "missing keys keep defaults");
    }

    @Test
    void malformedFileKeepsCurrentValues() throws Exception {
        Files.createDirectories(file().getParent());
        // The JSON breaks off, so parsing fails and load keeps the 55 set just before rather than
        // applying the 10.
        Files.writeString(file(), "{ \"cameraPitch\": 10, nope");
        config.cameraPitch = 55F;
        config.load();
        assertEquals(55F, config.cameraPitch);
    }

    @Test
    void wrapAndCycles() {
        // Results land in -180 to 180, with 180 itself shown as -180: 190 minus 360 gives -170,
        // and 540 minus 360 gives 180, read as -180.
        assertEquals(-170F, IsometricCamConfig.wrapDegrees(190F));
        assertEquals(170F, IsometricCamConfig.wrapDegrees(-190F));
        assertEquals(-180F, IsometricCamConfig.wrapDegrees(540F));
        config.cameraYaw = 135F;
        config.snapTurnStep = 90F;
        // 135 plus one 90-degree step is 225, which wraps to -135.
        config.snapTurn(1);
        assertEquals(-135F, config.cameraYaw);

        float[] steps = {30F, 45F, 90F};
        for (float step : steps) {
            config.cycleSnapTurnStep();
            assertEquals(step, config.snapTurnStep);
        }
        // 60 is not one of the steps, and cycling from it gives 90.
        config.snapTurnStep = 60F;
        config.cycleSnapTurnStep();
        assertEquals(90F, config.snapTurnStep);

        float[] pitches = {70F, 88F, -25F, 42F};
        for (float pitch : pitches) {
            config.cycleFixedPitch();
            assertEquals(pitch, config.cameraPitch);
        }
        // 30 is not one of the presets, and cycling from it gives 70.
        config.cameraPitch = 30F;
        config.cycleFixedPitch();
        assertEquals(70F, config.cameraPitch);
        assertEquals(IsometricCamConfig.CursorColor.WHITE, IsometricCamConfig.CursorColor.MAGENTA.next());
    }

    @Test
    void zoomStepsAndClamps() {
        // From the default 12, one step in gives 10.5 and returns false.
        assertFalse(config.zoomBy(1F));
        assertEquals(10.5F, config.targetPerspectiveDistance, 1e-4);
        config.targetPerspectiveDistance = 4F;
        config.zoomBy(1F);
        // At 4 the same step takes off only 0.9, giving 3.1; a step of 5 then stops at the floor
        // of 2.
        assertEquals(3.1F, config.targetPerspectiveDistance, 1e-4);
        config.zoomBy(5F);
        assertEquals(2F, config.targetPerspectiveDistance);
        // At the floor a further step in returns true. The step back out returns false and lands
        // on 2.9.
        assertTrue(config.zoomBy(1F));
        assertFalse(config.zoomBy(-1F));
        assertEquals(2.9F, config.targetPerspectiveDistance, 1e-4);

        config.projectionMode = IsometricCamConfig.ProjectionMode.ORTHOGRAPHIC;
        // In orthographic mode zoom moves the half-height instead: one step gives 7.15, and a
        // large step out is held at 20.
        config.zoomBy(1F);
        assertEquals(7.15F, config.targetOrthoHalfHeight, 1e-4);
        config.zoomBy(-30F);
        assertEquals(20F, config.targetOrthoHalfHeight);

        config.orbitSensitivity = 2F;
        // With sensitivity 2 the yaw lands on 65, while the pitch is held at its 89 limit.
        config.orbitBy(10F, 100F);
        assertEquals(65F, config.cameraYaw);
        assertEquals(89F, config.cameraPitch);
        // Lowering the slice by 5 is held at 2.
        config.adjustSliceBy(-5F);
        assertEquals(2F, config.sliceOffsetBlocks);
    }

    @Test
    void resetKeepsOnStateAndYaw() {
        config.enabled = true;
        config.cameraYaw = 100F;
        config.cameraPitch = 10F;
        // Reset keeps the on state and the yaw but puts the pitch back to 42.
        config.resetDefaults();
        assertTrue(config.enabled);
        assertEquals(100F, config.cameraYaw);
        assertEquals(42F, config.cameraPitch);
    }
}
