/*
 * Stand-in for Minecraft 1.19.2's LevelHeightAccessor (the game cannot be had here).
 */
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141937_();

    int m_151558_();

    default int m_151564_(int y) {
        return (y >> 4) - (m_141937_() >> 4);
    }
}
