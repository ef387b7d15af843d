/*
 * Stand-in for Minecraft 1.19.2's ChunkAccess (the game cannot be had here): a column of sections
 * covering the level's build height.
 */
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;

public abstract class ChunkAccess implements LevelHeightAccessor {
    protected final ChunkPos pos;
    protected final LevelHeightAccessor height;
    protected final LevelChunkSection[] sections;

    protected ChunkAccess(ChunkPos pos, LevelHeightAccessor height) {
        this.pos = pos;
        this.height = height;
        this.sections = new LevelChunkSection[(height.m_151558_() - height.m_141937_()) >> 4];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    public LevelChunkSection[] m_7103_() { return sections; }
    public ChunkPos m_7697_() { return pos; }
    @Override public int m_141937_() { return height.m_141937_(); }
    @Override public int m_151558_() { return height.m_151558_(); }
}
