/*
 * At the start of each entity render call, and only while the detached camera is active, picks the
 * player, its mount, and, during cutting, nearby entities. For each one it calls the culling
 * setters with false through cached reflection. The setter lookup happens once, on the first
 * qualifying entity, and the found-or-null result is reused for every later entity.
 */
package com.nordevan.mixin;

import com.nordevan.client.IsometricCamController;
import com.nordevan.client.LocalRoofCutaway;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Clears the {@code culled} / {@code outOfCamera} flags that entity-culling
 * mods put on entities, for the player, its vehicle and, while the roof
 * cutaway is active, entities within 18 blocks of the player.
 *
 * <p>The setters ({@code setCulled}, {@code setOutOfCamera}) only exist when
 * such a mod is installed, so they are looked up by reflection once, from the
 * first entity handled, and skipped when absent.
 */
@Mixin(value = EntityRenderDispatcher.class, priority = 100)
public abstract class EntityCullingCompatMixin {
    /**
     * Set before the lookups run, so even when both lookups fail the probe is never repeated.
     */
    @Unique
    private static boolean isometriccam$probed = false;

    @Unique
    private static Method isometriccam$setCulled = null;

    @Unique
    private static Method isometriccam$setOutOfCamera = null;

    @Unique
    private static void isometriccam$probeMethods(Entity sample) {
        isometriccam$probed = true;
        // Methods found on this first entity's class are later invoked on other entities too. An
        // entity whose class lacks them makes invoke throw, which the catch below swallows.
        Class<?> cls = sample.getClass();
        isometriccam$setCulled = isometriccam$findBooleanMethod(cls, "setCulled");
        isometriccam$setOutOfCamera = isometriccam$findBooleanMethod(cls, "setOutOfCamera");
    }

    @Unique
    private static Method isometriccam$findBooleanMethod(Class<?> cls, String name) {
        try {
            // getMethod only sees public methods, including inherited ones, with a single boolean
            // parameter.
            Method m = cls.getMethod(name, boolean.class);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            // No entity-culling mod provides this method.
            return null;
        }
    }

    @Unique
    private static void isometriccam$clearEntityCullingFlags(Entity entity) {
        if (!isometriccam$probed) {
            isometriccam$probeMethods(entity);
        }
        try {
            if (isometriccam$setCulled != null) {
                isometriccam$setCulled.invoke(entity, false);
            }
            if (isometriccam$setOutOfCamera != null) {
                isometriccam$setOutOfCamera.invoke(entity, false);
            }
        } catch (Throwable ignored) {
            // Errors from the other mod must not break rendering.
        }
    }

    @Inject(method = "render", at = @At("HEAD"))
    private <E extends Entity> void isometriccam$uncullPlayerAndNearby(
            E entity,
            double x,
            double y,
            double z,
            float yaw,
            float partialTicks,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            CallbackInfo ci
    ) {
        if (!IsometricCamController.INSTANCE.isDetachedCameraActive()) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }

        boolean isPlayerOrMount = entity == mc.f_91074_ || entity == mc.f_91074_.m_20202_();
        // Compares against 18 * 18 = 324, so an entity whose m_20280_ result is 289 (17 blocks)
        // qualifies and one at 361 (19 blocks) does not.
        boolean isNearbyCutawayEntity = LocalRoofCutaway.INSTANCE.isCurrentlyCutting()
                && entity.m_20280_(mc.f_91074_) <= 18.0 * 18.0;

        if (isPlayerOrMount || isNearbyCutawayEntity) {
            isometriccam$clearEntityCullingFlags(entity);
        }
    }
}
