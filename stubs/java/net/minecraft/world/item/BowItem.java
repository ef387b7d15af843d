/*
 * Stand-in for Minecraft 1.19.2's BowItem (the game cannot be had here).
 */
package net.minecraft.world.item;

public class BowItem extends Item {
}
