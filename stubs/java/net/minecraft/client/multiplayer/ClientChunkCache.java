/*
 * Stand-in for Minecraft 1.19.2's ClientChunkCache (the game cannot be had here): the loaded chunks
 * of the client level; dropping one unloads it from the level.
 */
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientChunkCache extends ChunkSource {
    private final ClientLevel level;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    ClientChunkCache(ClientLevel level) {
        this.level = level;
    }

    @Override
    public LevelChunk m_7131_(int x, int z) {
        return chunks.get(new ChunkPos(x, z).toLong());
    }

    LevelChunk getOrCreate(int x, int z) {
        return chunks.computeIfAbsent(new ChunkPos(x, z).toLong(), k -> new LevelChunk(level, new ChunkPos(x, z)));
    }

    public void drop(int x, int z) {
        LevelChunk chunk = chunks.remove(new ChunkPos(x, z).toLong());
        if (chunk != null) level.m_104665_(chunk);
    }
}
