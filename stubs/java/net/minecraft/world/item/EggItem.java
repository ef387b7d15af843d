/*
 * Stand-in for Minecraft 1.19.2's EggItem (the game cannot be had here).
 */
package net.minecraft.world.item;

public class EggItem extends Item {
}
