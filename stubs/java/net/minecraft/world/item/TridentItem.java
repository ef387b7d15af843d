/*
 * Stand-in for Minecraft 1.19.2's TridentItem (the game cannot be had here).
 */
package net.minecraft.world.item;

public class TridentItem extends Item {
}
