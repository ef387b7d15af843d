/*
 * Stand-in for Minecraft 1.19.2's SectionPos (the game cannot be had here): section coordinates
 * packed into a long, 22 bits for x and z and 20 for y.
 */
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int m_123171_(int block) { return block >> 4; }

    public static long m_123209_(int x, int y, int z) {
        return (x & 0x3FFFFFL) << 42 | (z & 0x3FFFFFL) << 20 | (y & 0xFFFFFL);
    }

    public static int m_123213_(long packed) { return (int) (packed >> 42); }
    public static int m_123225_(long packed) { return (int) (packed << 44 >> 44); }
    public static int m_123230_(long packed) { return (int) (packed << 22 >> 42); }
}
