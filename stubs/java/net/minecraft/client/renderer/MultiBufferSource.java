/*
 * Stand-in for Minecraft 1.19.2's MultiBufferSource (the game cannot be had here).
 */
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
