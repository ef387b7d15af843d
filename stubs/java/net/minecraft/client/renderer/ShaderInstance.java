/*
 * Stand-in for Minecraft 1.19.2's ShaderInstance (the game cannot be had here): a named shader.
 */
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {
}
