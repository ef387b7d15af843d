/*
 * J4: the mouse ray picks the entity or block under the cursor within reach, sets the hit result
 * and crosshair entity and turns the player toward it; beyond reach it falls back to a miss.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mojang.math.Matrix4f;
import com.mojang.math.Vector4f;
import com.nordevan.client.IsometricCamConfig;
import com.nordevan.client.IsometricCamController.HoverTargetType;
import com.nordevan.client.IsometricCamMath;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the camera's cursor picking end to end: each test puts a world point under the mouse with
 * pointAt, runs frame(), then reads the result from mc.f_91077_, mc.f_91076_, the camera's hover
 * type and the player's rotation. The shared setup runs one frame and two ticks after turnOn, so
 * every test starts from a settled camera. Tests that move the player call frame() again before
 * pointing, because pointAt reads the camera's current position, yaw, pitch and ortho half height.
 */
class PickTest extends ClientTest {
    @BeforeEach
    void cameraOnRoofCut() {
        turnOn();
        frame();
        tick();
        tick();
    }

    /** Puts the mouse where the world point appears on screen, by the projection the frame uses. */
    private static void pointAt(Vec3 p) {
        // Builds projection times view rotation and applies it to the point taken relative to the
        // camera position, so translation is handled by subtraction rather than in the matrix.
        // After the divide by w, x and y in -1..1 become pixels with y flipped: on an 854x480
        // window, NDC (0, 0) lands at (427, 240) and NDC y = 1 at the top row.
        int w = mc.m_91268_().m_85443_(), h = mc.m_91268_().m_85444_();
        Matrix4f vp = IsometricCamMath.buildProjectionMatrix(cfg, cam.getCurrentOrthoHalfHeight(), (float) w / h, 256F);
        // m_27644_ multiplies on the right, so vp is projection times rotation and the rotation
        // acts on the point first.
        vp.m_27644_(IsometricCamMath.buildViewRotationMatrix(cam.getCameraYaw(), cam.getCameraPitch()));
        Vec3 rel = p.m_82546_(cam.getCameraPos());
        Vector4f v = new Vector4f((float) rel.f_82479_, (float) rel.f_82480_, (float) rel.f_82481_, 1F);
        v.m_123607_(vp);
        v.m_123621_();
        moveMouse((v.m_123601_() + 1) / 2 * w, (1 - v.m_123615_()) / 2 * h);
    }

    private static LivingEntity mobAt(double x, double z) {
        LivingEntity mob = new LivingEntity(mc.f_91073_, 0.9F, 0.9F, 0.8F);
        mob.moveTo(x, 64, z);
        // Added to the client level so the next frame's pick can find it.
        mc.f_91073_.addEntity(mob);
        return mob;
    }

    @Test
    void cursorOnMobPicksItAndAimsPlayer() {
        LivingEntity mob = mobAt(-1.0, 1.5);
        // Aims 0.45 above the height mobAt gives the mob, so the ray reaches the mob rather than
        // the ground under it.
        pointAt(new Vec3(-1.0, 64.45, 1.5));
        frame();
        assertSame(mob, ((EntityHitResult) mc.f_91077_).m_82443_());
        assertSame(mob, mc.f_91076_);
        assertEquals(HoverTargetType.ENTITY, cam.getHoverTargetType());
        assertEquals(56.3, player().m_146908_(), 20.0);
    }

    @Test
    void mobBeyondAttackRangeIsNotHitButStillAimedAt() {
        // The mob placed below is 4 blocks from the player along z (-10.5 to -6.5), a distance the
        // assertions treat as beyond attack range.
        player().moveTo(10.5, 64.0, -10.5);
        frame();
        mobAt(10.5, -6.5);
        pointAt(new Vec3(10.5, 64.45, -6.5));
        frame();
        assertNull(mc.f_91076_);
        assertEquals(HitResult.Type.MISS, mc.f_91077_.m_6662_());
        assertEquals(HoverTargetType.NONE, cam.getHoverTargetType());
        // Nothing is targeted, yet the recorded cursor point still lies within 0.6 of the mob's z.
        assertEquals(-6.5, cam.getLastCursorWorldPoint().f_82481_, 0.6);
    }

    @Test
    void blockWithinReachIsTargetedAndFarBlockIsAMiss() {
        // y 64.0 is the top face of block (0, 63, 1), which spans x 0..1, y 63..64 and z 1..2.
        pointAt(new Vec3(0.5, 64.0, 1.5));
        frame();
        assertEquals(new BlockPos(0, 63, 1), ((BlockHitResult) mc.f_91077_).m_82425_());
        assertEquals(HitResult.Type.BLOCK, mc.f_91077_.m_6662_());
        assertEquals(HoverTargetType.BLOCK, cam.getHoverTargetType());
        assertNull(mc.f_91076_);

        // This point is 8 blocks further along z than the first. It is out of reach, so the result
        // is a miss, but the miss still carries the cursor's world point at z 9.5.
        pointAt(new Vec3(0.5, 64.0, 9.5));
        frame();
        assertEquals(HitResult.Type.MISS, mc.f_91077_.m_6662_());
        assertEquals(9.5, mc.f_91077_.m_82450_().f_82481_, 0.01);
    }

    @Test
    void orthographicCursorOnBlockWithinReachTargetsIt() {
        // The frame between the mode switch and pointAt lets the camera take up the new mode
        // before pointAt reads its state.
        cfg.projectionMode = IsometricCamConfig.ProjectionMode.ORTHOGRAPHIC;
        frame();
        pointAt(new Vec3(0.5, 64.0, 1.5));
        frame();
        assertEquals(HoverTargetType.BLOCK, cam.getHoverTargetType());
        assertEquals(new BlockPos(0, 63, 1), ((BlockHitResult) mc.f_91077_).m_82425_());
    }

    @Test
    void nothingUnderCursorFallsBackToEyePlane() {
        // Moved far off so that nothing is under the cursor. The miss must then be a
        // BlockHitResult whose y matches player().m_20299_(1F), and the pitch must stay at 0.
        player().moveTo(100.5, 64.0, 100.5);
        frame();
        frame();
        assertInstanceOf(BlockHitResult.class, mc.f_91077_);
        assertEquals(HitResult.Type.MISS, mc.f_91077_.m_6662_());
        assertEquals(player().m_20299_(1F).f_82480_, mc.f_91077_.m_82450_().f_82480_, 1e-6);
        assertEquals(0F, player().m_146909_(), 1e-4);
    }
}
