/*
 * Stand-in for Minecraft 1.19.2's AnvilBlock (the game cannot be had here).
 */
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class AnvilBlock extends Block {
    public AnvilBlock() {
        super(Material.WOOD, 0x8F7748, true);
    }
}
