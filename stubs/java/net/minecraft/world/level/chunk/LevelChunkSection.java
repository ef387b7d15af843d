/*
 * Stand-in for Minecraft 1.19.2's LevelChunkSection (the game cannot be had here): 16x16x16 states.
 */
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Plain state array; setting ignores the lock flag and keeps no non-air count.
 */
public final class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];

    public LevelChunkSection() {
        Arrays.fill(states, Blocks.f_50016_.m_49966_());
    }

    public BlockState getBlockState(int x, int y, int z) {
        return states[(y << 8) | (z << 4) | x];
    }

    public BlockState m_62991_(int x, int y, int z, BlockState state, boolean useLocks) {
        BlockState old = states[(y << 8) | (z << 4) | x];
        states[(y << 8) | (z << 4) | x] = state;
        return old;
    }
}
