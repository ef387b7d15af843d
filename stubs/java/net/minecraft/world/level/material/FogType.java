/*
 * Stand-in for Minecraft 1.19.2's FogType (the game cannot be had here).
 */
package net.minecraft.world.level.material;

public enum FogType { LAVA, WATER, POWDER_SNOW, NONE }
