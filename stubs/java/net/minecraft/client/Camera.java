/*
 * Stand-in for Minecraft 1.19.2's Camera (the game cannot be had here): placed at the entity's eye
 * with its rotation (moved 4 blocks back when detached), and the fluid at the camera for fog.
 */
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private boolean f_90549_;
    private BlockGetter f_90550_;
    private Entity f_90551_;
    private boolean f_90560_;
    private Vec3 position = Vec3.f_82478_;
    private float yRot;
    private float xRot;

    /**
     * Unlike the game's Camera, this ignores the mirror flag, does not interpolate yaw and pitch
     * by partialTick, and never shortens the 4-block detached pull-back when blocks are in the
     * way.
     */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        this.f_90549_ = true;
        this.f_90550_ = level;
        this.f_90551_ = entity;
        this.f_90560_ = detached;
        m_90572_(entity.m_146908_(), entity.m_146909_());
        Vec3 eye = entity.m_20299_(partialTick);
        if (detached) {
            eye = eye.m_82546_(Entity.calculateViewVector(xRot, yRot).m_82490_(4.0));
        }
        m_90581_(eye);
    }

    protected void m_90572_(float yaw, float pitch) {
        this.yRot = yaw;
        this.xRot = pitch;
    }

    protected void m_90581_(Vec3 position) {
        this.position = position;
    }

    public Vec3 m_90583_() { return position; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public Entity getEntity() { return f_90551_; }
    public boolean isDetached() { return f_90560_; }

    public FogType m_167685_() {
        if (!f_90549_) return FogType.NONE;
        BlockPos pos = new BlockPos(position);
        FluidState fluid = f_90550_.m_6425_(pos);
        if (fluid.m_76178_() || position.f_82480_ >= pos.m_123342_() + fluid.m_76155_(f_90550_, pos)) return FogType.NONE;
        return fluid.m_205070_(FluidTags.f_13132_) ? FogType.LAVA : fluid.m_205070_(FluidTags.f_13131_) ? FogType.WATER : FogType.NONE;
    }
}
