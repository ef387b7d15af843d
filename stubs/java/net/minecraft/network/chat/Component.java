/*
 * Stand-in for Minecraft 1.19.2's Component (the game cannot be had here): literal or translatable text.
 */
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }
}
