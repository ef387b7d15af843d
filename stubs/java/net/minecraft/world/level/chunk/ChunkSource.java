/*
 * Stand-in for Minecraft 1.19.2's ChunkSource (the game cannot be had here).
 */
package net.minecraft.world.level.chunk;

public abstract class ChunkSource {
    public abstract LevelChunk m_7131_(int x, int z);
}
