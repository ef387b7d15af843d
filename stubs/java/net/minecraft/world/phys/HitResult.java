/*
 * Stand-in for Minecraft 1.19.2's HitResult (the game cannot be had here).
 */
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public enum Type { MISS, BLOCK, ENTITY }

    public Vec3 m_82450_() {
        return location;
    }

    public abstract Type m_6662_();
}
