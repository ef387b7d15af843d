/*
 * Runs after vanilla KeyboardInput.tick has filled the inherited f_108567_ and f_108566_ values,
 * and rewrites them only while the detached camera is active and a player exists.
 */
package com.nordevan.mixin;

import com.nordevan.client.CursorRaycaster;
import com.nordevan.client.IsometricCamController;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Makes WASD movement relative to the detached camera: the player turns toward
 * the movement direction unless interacting, and the movement input is rotated
 * from the camera frame into the player's frame.
 */
@Mixin(KeyboardInput.class)
public abstract class KeyboardInputMixin extends Input {
    @Inject(method = "tick", at = @At("TAIL"))
    private void isometriccam$cameraRelativeMovement(boolean slowDown, float movementSpeedMultiplier, CallbackInfo ci) {
        IsometricCamController controller = IsometricCamController.INSTANCE;
        if (!controller.isDetachedCameraActive()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) {
            return;
        }

        float camFwd = this.f_108567_;
        float camLeft = this.f_108566_;
        // With no movement input nothing changes, so the player keeps its current facing.
        if (Math.abs(camFwd) < 0.0001F && Math.abs(camLeft) < 0.0001F) {
            return;
        }

        float camYaw = controller.getCameraYaw();
        boolean interacting = mc.f_91066_.f_92096_.m_90857_()
                || mc.f_91066_.f_92095_.m_90857_()
                || player.m_6117_()
                || CursorRaycaster.isHoldingRangedOrAimedItem(player);
        // An open screen keeps the player from turning, but the input is still rotated below.
        boolean frozenInGui = mc.f_91080_ != null;

        if (!interacting && !frozenInGui) {
            // Faces the player along the camera yaw plus the angle of the (-left, forward) input.
            // With forward-only input the added angle is zero, so the player faces exactly camYaw.
            float desiredMoveYaw = camYaw + (float) (Mth.m_14136_(-camLeft, camFwd) * (180.0F / (float) Math.PI));
            player.m_146922_(desiredMoveYaw);
            player.m_146926_(0.0F);
            player.f_20885_ = desiredMoveYaw;
        }

        // Project cam-space intent onto the (possibly turning) body frame.
        float deltaRad = (camYaw - player.m_146908_()) * ((float) Math.PI / 180.0F);
        float cos = Mth.m_14089_(deltaRad);
        float sin = Mth.m_14031_(deltaRad);
        this.f_108566_ = camLeft * cos - camFwd * sin;
        this.f_108567_ = camFwd * cos + camLeft * sin;
    }
}
