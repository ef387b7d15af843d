/*
 * J5: WASD moves relative to the camera; the player faces the move direction unless attacking.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MovementTest extends ClientTest {
    @Test
    void forwardFollowsCameraYawAndTurnsPlayer() {
        turnOn();
        // At yaw 90, forward is -x, so one tick of W moves x down by WALK_PER_TICK with z
        // unchanged, and the player turns to face 90.
        cfg.cameraYaw = 90F;
        frame();
        key(GLFW.GLFW_KEY_W, GLFW.GLFW_PRESS);
        tick();
        assertEquals(90F, player().m_146908_(), 1e-4);
        assertEquals(0.5 - LocalPlayer.WALK_PER_TICK, player().m_20185_(), 1e-4);
        assertEquals(0.5, player().m_20189_(), 1e-4);
    }

    @Test
    void attackingKeepsFacingButStillMovesAlongCamera() {
        turnOn();
        cfg.cameraYaw = 90F;
        frame();
        player().m_146922_(0F);
        // Holding the left button counts as attacking. The player keeps facing 0 but still moves
        // along -x.
        mc.f_91067_.m_91530_(window(), GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        key(GLFW.GLFW_KEY_W, GLFW.GLFW_PRESS);
        tick();
        assertEquals(0F, player().m_146908_(), 1e-4);
        assertEquals(0.5 - LocalPlayer.WALK_PER_TICK, player().m_20185_(), 1e-4);
        assertEquals(0.5, player().m_20189_(), 1e-4);
    }
}
