/*
 * Takes over camera setup and the fluid-fog lookup while the controller reports the detached
 * camera active, and leaves vanilla behaviour untouched otherwise. The setup hook stores the level
 * and entity in the shadowed fields f_90550_ and f_90551_, which the fog hook later reads. Until
 * setup has run at least once, those fields can be null and the fog hook falls back to no fog.
 */
package com.nordevan.mixin;

import com.nordevan.client.IsometricCamController;

import net.minecraft.client.Camera;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Camera.class)
public abstract class CameraMixin {
    @Shadow
    private boolean f_90549_;

    @Shadow
    private BlockGetter f_90550_;

    @Shadow
    private Entity f_90551_;

    @Shadow
    private boolean f_90560_;

    @Shadow
    protected abstract void m_90572_(float yaw, float pitch);

    @Shadow
    protected abstract void m_90581_(Vec3 position);

    /**
     * Cancels vanilla setup, so every field vanilla would set must be written here: both booleans,
     * the level and the entity. The controller then computes this frame's pose from the entity and
     * partial tick, and only after that are yaw, pitch and position read back from it.
     */
    @Inject(method = "setup", at = @At("HEAD"), cancellable = true)
    private void isometriccam$setupDetachedCamera(BlockGetter level, Entity entity, boolean biasedByLookDirection, boolean thirdPerson, float partialTick, CallbackInfo ci) {
        IsometricCamController controller = IsometricCamController.INSTANCE;
        if (!controller.isDetachedCameraActive()) {
            return;
        }

        this.f_90549_ = true;
        this.f_90550_ = level;
        this.f_90551_ = entity;
        this.f_90560_ = true;

        controller.updateFrameCamera(entity, partialTick);
        this.m_90572_(controller.getCameraYaw(), controller.getCameraPitch());
        this.m_90581_(controller.getCameraPos());
        ci.cancel();
    }

    /**
     * Resolves the fog type from the fluid at the entity's eye position
     * rather than at the detached camera position.
     */
    @Inject(method = "getFluidInCamera", at = @At("HEAD"), cancellable = true)
    private void isometriccam$safeFluidFog(CallbackInfoReturnable<FogType> cir) {
        if (!IsometricCamController.INSTANCE.isDetachedCameraActive()) {
            return;
        }
        if (this.f_90550_ == null || this.f_90551_ == null) {
            cir.setReturnValue(FogType.NONE);
            return;
        }

        // Uses partial tick 1.0 because this callback receives no partial tick of its own.
        Vec3 eye = this.f_90551_.m_20299_(1.0F);
        BlockPos blockPos = new BlockPos(eye);
        FluidState fluid = this.f_90550_.m_6425_(blockPos);

        // Fog applies only when m_76178_ is false and the eye Y lies below the block's Y plus
        // m_76155_ for that block. For example, with eye Y 64.5, block Y 64 and a returned 0.9,
        // the check is 64.5 < 64.9 and fog applies. At eye Y 64.95 the same block gives NONE.
        if (!fluid.m_76178_() && eye.f_82480_ < blockPos.m_123342_() + fluid.m_76155_(this.f_90550_, blockPos)) {
            // LAVA is tested before WATER; a fluid matching neither tag gives NONE.
            if (fluid.m_205070_(FluidTags.f_13132_)) {
                cir.setReturnValue(FogType.LAVA);
            } else if (fluid.m_205070_(FluidTags.f_13131_)) {
                cir.setReturnValue(FogType.WATER);
            } else {
                cir.setReturnValue(FogType.NONE);
            }
        } else {
            cir.setReturnValue(FogType.NONE);
        }
    }

}
