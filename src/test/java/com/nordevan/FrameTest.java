/*
 * J3: the frame's camera pose, projection, FOV and fog while detached, and vanilla's frame while off.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordevan.client.IsometricCamConfig;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class FrameTest extends ClientTest {
    @Test
    void detachedFrameFollowsPlayerWithTelephotoAndNoHandBobOrNausea() {
        // Nausea is set so that the count check below can show the confusion overlay is skipped.
        player().nauseaIntensity = 0.5F;
        turnOn();
        GameRenderer r = mc.gameRenderer;
        // These counters are taken after turning on, so equal values after one frame mean the
        // detached frame drew no hand, bob, hurt shake or nausea.
        int hands = r.handRenders, bobs = r.viewBobs, shakes = r.hurtShakes, nausea = r.confusionOverlays;
        frame();
        Camera camera = r.getMainCamera();
        double p = Math.toRadians(42);
        // Distance 12 at pitch 42 and yaw 0 puts the camera 12·sin42 ≈ 8.03 above the focus at y
        // 65 and 12·cos42 ≈ 8.92 back along -z.
        assertVec(new Vec3(0.5, 65.0 + 12 * Math.sin(p), 0.5 - 12 * Math.cos(p)), camera.m_90583_(), 1e-3);
        assertEquals(0F, camera.getYRot());
        assertEquals(42F, camera.getXRot());
        assertEquals(38.0, r.fov);
        // The [1][1] entry is 1/tan of half the 38° telephoto FOV, that is 19°.
        assertEquals(1.0 / Math.tan(Math.toRadians(19)), r.projection.get(1, 1), 1e-4);
        assertEquals(hands, r.handRenders);
        assertEquals(bobs, r.viewBobs);
        assertEquals(shakes, r.hurtShakes);
        assertEquals(nausea, r.confusionOverlays);

        // Water goes into the block at the player's eye, not at the camera high above.
        mc.f_91073_.setBlockAndUpdate(new BlockPos(player().m_20299_(1.0F)), Blocks.WATER.m_49966_());
        frame();
        assertEquals(FogType.WATER, r.fogType, "fog comes from the player's eye, not the camera in the air");
    }

    @Test
    void orthographicFrameUsesHalfHeightWithYUpAndFixedDistance() {
        cfg.projectionMode = IsometricCamConfig.ProjectionMode.ORTHOGRAPHIC;
        turnOn();
        frame();
        GameRenderer r = mc.gameRenderer;
        // A half-height of 8 gives 1/8 on y and 1/(8·aspect) on x, with aspect 854/480. The camera
        // sits 28 blocks from the focus whatever the half-height.
        assertEquals(1.0 / 8.0, r.projection.get(1, 1), 1e-6);
        float aspect = 854F / 480F;
        assertEquals(1.0 / (8.0 * aspect), r.projection.get(0, 0), 1e-6);
        assertEquals(28.0, r.getMainCamera().m_90583_().m_82554_(cam.getFocusPos()), 1e-3);
    }

    @Test
    void zoomEasesTowardTheTargetInsteadOfSnapping() {
        turnOn();
        frame();
        // Raising the target from 12 to 20 moves the current distance only part of the way in one
        // frame.
        cfg.targetPerspectiveDistance = 20F;
        frame();
        float d = cam.getCurrentPerspDistance();
        assertTrue(d > 12F && d < 20F, "eased distance " + d);
        // Moving from y 64 to 80 is a jump of 16 blocks, over the 6-block limit, so the distance
        // snaps to its target.
        player().setPos(0.5, 80.0, 0.5);
        frame();
        assertEquals(20F, cam.getCurrentPerspDistance(), "a jump of more than 6 blocks snaps");
    }

    @Test
    void vanillaFrameWhenOff() {
        GameRenderer r = mc.gameRenderer;
        int hands = r.handRenders, bobs = r.viewBobs;
        frame();
        // With the camera off, the camera sits at the eye, the FOV is 70, and the hand and bob are
        // each drawn once.
        assertVec(player().m_20299_(1.0F), r.getMainCamera().m_90583_(), 1e-3);
        assertEquals(70.0, r.fov);
        assertEquals(hands + 1, r.handRenders);
        assertEquals(bobs + 1, r.viewBobs);
    }
}
