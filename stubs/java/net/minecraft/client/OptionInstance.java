/*
 * Stand-in for Minecraft 1.19.2's OptionInstance (the game cannot be had here): one option value.
 */
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T m_231551_() { return value; }
    public void set(T value) { this.value = value; }
}
