/*
 * Unprojection rules: rays through the cursor in perspective and orthographic mode, and the
 * fallbacks.
 */
package com.nordevan;

import static com.nordevan.ClientTest.assertVec;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nordevan.client.IsometricCamConfig;
import com.nordevan.client.IsometricCamMath;
import com.nordevan.client.IsometricCamMath.WorldRay;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Pure maths with no client. The helper fixes the camera at (10, 70, -5) and passes 8, the value
 * the orthographic origin offsets below scale with.
 */
class MathTest {
    private final IsometricCamConfig config = new IsometricCamConfig();
    private static final Vec3 CAMERA = new Vec3(10, 70, -5);

    private WorldRay ray(double x, double y, int w, int h, float yaw, float pitch) {
        return IsometricCamMath.unprojectScreenRay(config, 8F, x, y, w, h, yaw, pitch, CAMERA);
    }

    @Test
    void forwardVector() {
        // Yaw 0 faces +z, yaw 90 faces -x, and pitch 90 looks straight down.
        assertVec(new Vec3(0, 0, 1), IsometricCamMath.computeForward(0, 0), 1e-6);
        assertVec(new Vec3(-1, 0, 0), IsometricCamMath.computeForward(90, 0), 1e-6);
        assertVec(new Vec3(0, -1, 0), IsometricCamMath.computeForward(0, 90), 1e-6);
    }

    @Test
    void perspectiveCentreIsForwardAndEdgesSpreadByHalfTheFov() {
        // The centre of an 800x600 screen, (400, 300), gives the forward vector, with an origin
        // within 0.1 of the camera.
        WorldRay centre = ray(400, 300, 800, 600, 30, 42);
        assertVec(IsometricCamMath.computeForward(30, 42), centre.direction(), 1e-4);
        assertEquals(0.0, centre.origin().m_82554_(CAMERA), 0.1);
        WorldRay top = ray(400, 0, 800, 600, 0, 0);
        // At the top edge, with yaw 0 and pitch 0, the unit ray rises by sin 19°, half of a 38°
        // FOV.
        assertEquals(Math.sin(Math.toRadians(19)), top.direction().f_82480_, 1e-4);
        WorldRay left = ray(0, 300, 800, 600, 0, 0);
        assertEquals(1.0, Math.signum(left.direction().f_82479_), "screen left is +x when facing +z");
    }

    @Test
    void orthographicRaysAreParallelAndOffsetWithYUp() {
        config.projectionMode = IsometricCamConfig.ProjectionMode.ORTHOGRAPHIC;
        // Orthographic rays all share the forward direction, and the origin moves instead. From
        // centre to top-left it moves 8 up and 8·800/450 ≈ 14.22 along +x, screen left when facing
        // +z.
        WorldRay centre = ray(400, 225, 800, 450, 0, 0);
        WorldRay topLeft = ray(0, 0, 800, 450, 0, 0);
        assertVec(new Vec3(0, 0, 1), topLeft.direction(), 1e-4);
        Vec3 offset = topLeft.origin().m_82546_(centre.origin());
        assertEquals(8.0 * 800 / 450, offset.f_82479_, 1e-3);
        assertEquals(8.0, offset.f_82480_, 1e-3);
    }

    @Test
    void invalidScreenFallsBackToForwardFromCamera() {
        // A width of 0 cannot be unprojected, so the ray is exactly the camera position and the
        // forward vector.
        WorldRay r = ray(10, 10, 0, 600, 90, 20);
        assertVec(CAMERA, r.origin(), 0);
        assertVec(IsometricCamMath.computeForward(90, 20), r.direction(), 0);
    }
}
