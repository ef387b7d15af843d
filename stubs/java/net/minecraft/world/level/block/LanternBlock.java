/*
 * Stand-in for Minecraft 1.19.2's LanternBlock (the game cannot be had here).
 */
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class LanternBlock extends Block {
    public LanternBlock() {
        super(Material.DECORATION, 0x8F7748, false);
    }
}
