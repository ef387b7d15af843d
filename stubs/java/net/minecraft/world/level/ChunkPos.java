/*
 * Stand-in for Minecraft 1.19.2's ChunkPos (the game cannot be had here).
 */
package net.minecraft.world.level;

public final class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public long toLong() {
        return (long) f_45578_ & 0xFFFFFFFFL | ((long) f_45579_ & 0xFFFFFFFFL) << 32;
    }
}
