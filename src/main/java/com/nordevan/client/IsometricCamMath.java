/*
 * Static helpers that turn yaw, pitch and the config's projection settings into matrices and rays.
 * unprojectScreenRay ties them together: it combines buildProjectionMatrix with the roll-free
 * rotation from buildViewRotationMatrix, inverts the product and maps a mouse position back to a
 * world ray. It falls back to computeForward whenever that cannot be done, and no state is kept
 * between calls.
 */
package com.nordevan.client;

import com.mojang.math.Matrix4f;
import com.mojang.math.Vector3f;
import com.mojang.math.Vector4f;

import net.minecraft.world.phys.Vec3;

/**
 * Camera math for the isometric view: view and projection matrices and screen-to-world rays.
 */
public final class IsometricCamMath {
    /**
     * The private constructor prevents instances, since every member is static.
     */
    private IsometricCamMath() {}

    /** Forward look vector for the given yaw and pitch in degrees. */
    public static Vec3 computeForward(float yawDeg, float pitchDeg) {
        float yawRad = yawDeg * ((float) Math.PI / 180.0F);
        float pitchRad = pitchDeg * ((float) Math.PI / 180.0F);
        double cosPitch = Math.cos(pitchRad);
        // Yaw 0 at pitch 0 gives (0, 0, 1), and yaw 90 gives (-1, 0, 0); a positive pitch makes y
        // negative, so the vector tilts downward.
        double fx = -Math.sin(yawRad) * cosPitch;
        double fy = -Math.sin(pitchRad);
        double fz = Math.cos(yawRad) * cosPitch;
        return new Vec3(fx, fy, fz);
    }

    /**
     * Camera rotation without roll: {@code pitch} about X, then {@code yaw + 180} about Y.
     */
    public static Matrix4f buildViewRotationMatrix(float yawDeg, float pitchDeg) {
        Matrix4f view = new Matrix4f();
        view.m_27624_();
        view.m_27646_(Vector3f.f_122223_.m_122240_(pitchDeg));
        view.m_27646_(Vector3f.f_122225_.m_122240_(yawDeg + 180.0F));
        return view;
    }

    /**
     * Orthographic projection with a fixed -128..256 depth range in orthographic mode,
     * otherwise a perspective projection using the configured telephoto FOV.
     */
    public static Matrix4f buildProjectionMatrix(
        IsometricCamConfig config, float orthoHalfHeight, float aspect, float depthFar
    ) {
        // Aspect is clamped to at least 0.1 and the perspective far plane to at least 128, so a
        // zero-height window cannot feed in a zero aspect.
        float safeAspect = Math.max(0.1F, aspect);
        float far = Math.max(128.0F, depthFar);
        // The negative near value is used only by the orthographic branch, which ignores depthFar
        // and always uses 256 as its far bound.
        float near = -128.0F;
        if (config.projectionMode == IsometricCamConfig.ProjectionMode.ORTHOGRAPHIC) {
            float halfWidth = orthoHalfHeight * safeAspect;
            // halfWidth is the half-height scaled by aspect, so a half-height of 10 at aspect 1.6
            // spans -16 to 16 in x and -10 to 10 in y.
            return Matrix4f.m_162203_(-halfWidth, halfWidth, orthoHalfHeight, -orthoHalfHeight, near, 256.0F);
        }
        // Perspective uses a fixed near plane of 0.05 and the clamped far value.
        return Matrix4f.m_27625_(config.telephotoFov, safeAspect, 0.05F, far);
    }

    /**
     * Origin is the unprojected near-plane point; direction is unit length on every path, because
     * computeForward's result is also unit length.
     */
    public record WorldRay(Vec3 origin, Vec3 direction) {}

    /**
     * World ray from the current camera through {@code (mouseX, mouseY)} in screen pixels.
     * Falls back to the forward vector from the camera position when the screen size is invalid
     * or the matrix cannot be inverted.
     */
    public static WorldRay unprojectScreenRay(
        IsometricCamConfig config,
        float orthoHalfHeight,
        double mouseX,
        double mouseY,
        int screenWidth,
        int screenHeight,
        float yawDeg,
        float pitchDeg,
        Vec3 cameraPos
    ) {
        if (screenWidth <= 0 || screenHeight <= 0) {
            return new WorldRay(cameraPos, computeForward(yawDeg, pitchDeg));
        }
        // Converts pixels to -1..1 device coordinates, flipping y because screen y grows downward;
        // on an 800x600 screen, the mouse at (400, 150) gives (0, 0.5).
        float ndcX = (float) (2.0D * mouseX / screenWidth - 1.0D);
        float ndcY = (float) (1.0D - 2.0D * mouseY / screenHeight);
        float aspect = (float) screenWidth / (float) screenHeight;
        // This depth only matters in perspective mode, where it becomes the far plane of 256.
        float depthClip = 256.0F;
        Matrix4f proj = buildProjectionMatrix(config, orthoHalfHeight, aspect, depthClip);
        Matrix4f view = buildViewRotationMatrix(yawDeg, pitchDeg);
        Matrix4f vp = proj.m_27658_();
        vp.m_27644_(view);
        if (!vp.m_27657_()) {
            return new WorldRay(cameraPos, computeForward(yawDeg, pitchDeg));
        }
        // Unproject the near and far clip-plane points through the inverted view-projection matrix.
        Vector4f nearPt = new Vector4f(ndcX, ndcY, -1.0F, 1.0F);
        nearPt.m_123607_(vp);
        nearPt.m_123621_();
        Vector4f farPt = new Vector4f(ndcX, ndcY, 1.0F, 1.0F);
        farPt.m_123607_(vp);
        farPt.m_123621_();
        // The view matrix holds rotation only, so the unprojected points are relative to the
        // camera and are offset by cameraPos to reach world space.
        Vec3 worldNear = cameraPos.m_82520_(nearPt.m_123601_(), nearPt.m_123615_(), nearPt.m_123616_());
        Vec3 worldFar = cameraPos.m_82520_(farPt.m_123601_(), farPt.m_123615_(), farPt.m_123616_());
        Vec3 dir = worldFar.m_82546_(worldNear);
        // If the near and far points almost coincide (squared distance below 1e-8), the forward
        // vector is used; otherwise the segment is normalized.
        if (dir.m_82556_() < 1.0E-8D) {
            dir = computeForward(yawDeg, pitchDeg);
        } else {
            dir = dir.m_82541_();
        }
        return new WorldRay(worldNear, dir);
    }
}
