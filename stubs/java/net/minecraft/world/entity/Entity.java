/*
 * Stand-in for Minecraft 1.19.2's Entity (the game cannot be had here): position, previous
 * position, rotation, box, eye height and vehicle.
 */
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public final Level level;
    public double f_19854_, f_19855_, f_19856_;
    private double x, y, z;
    private float yRot, xRot;
    private final float width, height, eyeHeight;
    public Entity vehicle;

    public Entity(Level level, float width, float height, float eyeHeight) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Places the entity with no motion: the previous position is set too. */
    public void moveTo(double x, double y, double z) {
        setPos(x, y, z);
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
    }

    /** Called at the start of each game tick: the current position becomes the previous one. */
    public void tick() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public void m_146926_(float pitch) { xRot = pitch; }
    public Entity m_20202_() { return vehicle; }

    /** The unit look vector for a pitch and yaw in degrees. */
    public static Vec3 calculateViewVector(float pitch, float yaw) {
        double p = Math.toRadians(pitch);
        double y = Math.toRadians(yaw);
        return new Vec3(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    public void turn(double dYaw, double dPitch) {
        yRot += (float) dYaw;
        xRot = Math.max(-90.0F, Math.min(90.0F, xRot + (float) dPitch));
    }
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return true; }
    public float m_6143_() { return 0.0F; }

    public AABB m_20191_() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 m_20299_(float partialTick) {
        return new Vec3(Mth.m_14139_(partialTick, f_19854_, x), Mth.m_14139_(partialTick, f_19855_, y) + eyeHeight,
                Mth.m_14139_(partialTick, f_19856_, z));
    }
}
