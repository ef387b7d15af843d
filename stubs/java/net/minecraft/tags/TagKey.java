/*
 * Stand-in for Minecraft 1.19.2's TagKey (the game cannot be had here): a named tag.
 */
package net.minecraft.tags;

public record TagKey<T>(String name) {
}
