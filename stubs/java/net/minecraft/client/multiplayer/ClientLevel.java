/*
 * Stand-in for Minecraft 1.19.2's ClientLevel (the game cannot be had here): blocks held in chunk
 * sections, entities, and the block-change and chunk-unload calls the game makes.
 */
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);

    public ClientChunkCache m_7726_() {
        return chunkSource;
    }

    private LevelChunkSection section(BlockPos pos, boolean create) {
        if (!m_46739_(pos)) return null;
        int cx = pos.m_123341_() >> 4;
        int cz = pos.m_123343_() >> 4;
        LevelChunk chunk = create ? chunkSource.getOrCreate(cx, cz) : chunkSource.m_7131_(cx, cz);
        return chunk == null ? null : chunk.m_7103_()[chunk.m_151564_(pos.m_123342_())];
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        LevelChunkSection s = section(pos, false);
        return s == null ? Blocks.f_50016_.m_49966_()
                : s.getBlockState(pos.m_123341_() & 15, pos.m_123342_() & 15, pos.m_123343_() & 15);
    }

    /**
     * The flags and recursionLeft are ignored here, and no section is marked in the LevelRenderer.
     * The game's client level passes each block change on to the LevelRenderer so that the section
     * is rebuilt.
     */
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        LevelChunkSection s = section(pos, true);
        if (s == null) return false;
        return s.m_62991_(pos.m_123341_() & 15, pos.m_123342_() & 15, pos.m_123343_() & 15, state, false) != state;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return m_6933_(pos, state, 3, 512);
    }

    /** Entities standing in the chunk leave with it. */
    public void m_104665_(LevelChunk chunk) {
        entities.removeIf(e -> ((int) Math.floor(e.m_20185_()) >> 4) == chunk.m_7697_().f_45578_
                && ((int) Math.floor(e.m_20189_()) >> 4) == chunk.m_7697_().f_45579_);
    }
}
