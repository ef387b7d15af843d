/*
 * Replaces several GameRenderer steps while the camera mod runs: the projection matrix, field of
 * view, picking, hand rendering, hurt shake, view bob and the confusion overlay. The first four
 * depend on isDetachedCameraActive. Shake, bob and the confusion overlay check the separate
 * isActive flag instead, so the two groups switch independently.
 */
package com.nordevan.mixin;

import com.nordevan.client.CursorRaycaster;
import com.nordevan.client.IsometricCamController;
import com.nordevan.client.IsometricCamMath;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Matrix4f;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
    @Shadow
    @Final
    private Minecraft f_109059_;

    @Shadow
    public abstract float m_172790_();

    /**
     * Ignores the fov argument. It builds the matrix from the config, the controller's current
     * ortho half-height, the window aspect and m_172790_.
     */
    @Inject(method = "getProjectionMatrix", at = @At("HEAD"), cancellable = true)
    private void isometriccam$overrideProjectionMatrix(double fov, CallbackInfoReturnable<Matrix4f> cir) {
        IsometricCamController controller = IsometricCamController.INSTANCE;
        if (!controller.isDetachedCameraActive()) {
            return;
        }

        Window window = this.f_109059_.m_91268_();
        // The denominator is floored at 1, so a zero-height window cannot divide by zero. For
        // example, 1920 by 1080 gives about 1.778, while 1920 by 0 gives 1920.
        float aspect = (float) window.m_85441_() / (float) Math.max(1, window.m_85442_());
        Matrix4f projection = IsometricCamMath.buildProjectionMatrix(
                controller.config,
                controller.getCurrentOrthoHalfHeight(),
                aspect,
                this.m_172790_()
        );

        cir.setReturnValue(projection);
    }

    /**
     * Returns the configured telephotoFov on every call, so nothing vanilla would compute in
     * getFov reaches the detached view.
     */
    @Inject(method = "getFov", at = @At("HEAD"), cancellable = true)
    private void isometriccam$steadyFov(Camera camera, float partialTick, boolean effectsOnly, CallbackInfoReturnable<Double> cir) {
        IsometricCamController controller = IsometricCamController.INSTANCE;
        if (!controller.isDetachedCameraActive()) {
            return;
        }

        cir.setReturnValue((double) controller.config.telephotoFov);
    }

    /**
     * Vanilla picking is skipped entirely; CursorRaycaster.pickFromCursor does the hit test from
     * the cursor and must set any pick results itself.
     */
    @Inject(method = "pick", at = @At("HEAD"), cancellable = true)
    private void isometriccam$pickFromCursor(float partialTick, CallbackInfo ci) {
        if (!IsometricCamController.INSTANCE.isDetachedCameraActive()) {
            return;
        }
        CursorRaycaster.pickFromCursor(this.f_109059_, partialTick);
        ci.cancel();
    }

    @Inject(method = "bobHurt", at = @At("HEAD"), cancellable = true)
    private void isometriccam$suppressHurtShake(PoseStack poseStack, float partialTicks, CallbackInfo ci) {
        if (IsometricCamController.INSTANCE.isActive()) {
            ci.cancel();
        }
    }

    @Inject(method = "bobView", at = @At("HEAD"), cancellable = true)
    private void isometriccam$suppressViewBob(PoseStack poseStack, float partialTicks, CallbackInfo ci) {
        if (IsometricCamController.INSTANCE.isActive()) {
            ci.cancel();
        }
    }

    @Inject(method = "renderItemInHand", at = @At("HEAD"), cancellable = true)
    private void isometriccam$hideFirstPersonHand(PoseStack poseStack, Camera camera, float partialTick, CallbackInfo ci) {
        // Uses the detached check, unlike the neighbouring shake and bob hooks, which use
        // isActive.
        if (IsometricCamController.INSTANCE.isDetachedCameraActive()) {
            ci.cancel();
        }
    }

    @Inject(method = "renderConfusionOverlay", at = @At("HEAD"), cancellable = true)
    private void isometriccam$suppressConfusionOverlay(float intensity, CallbackInfo ci) {
        if (IsometricCamController.INSTANCE.isActive()) {
            ci.cancel();
        }
    }
}
