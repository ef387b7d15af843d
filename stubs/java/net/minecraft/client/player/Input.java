/*
 * Stand-in for Minecraft 1.19.2's Input (the game cannot be had here): this tick's movement impulses.
 */
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
}
