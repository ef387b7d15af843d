/*
 * Stand-in for Minecraft 1.19.2's MutableComponent (the game cannot be had here): a translatable
 * one is looked up in the language when its text is read.
 */
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String text;
    private final String key;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    @Override
    public String getString() {
        return key != null ? Language.get(key) : text;
    }

    @Override
    public String toString() {
        return getString();
    }
}
