/*
 * Stand-in for Minecraft 1.19.2's Overlay (the game cannot be had here): a loading overlay; the
 * stand-in never shows one.
 */
package net.minecraft.client.gui.screens;

public abstract class Overlay {
}
