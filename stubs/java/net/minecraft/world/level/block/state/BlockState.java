/*
 * Stand-in for Minecraft 1.19.2's BlockState (the game cannot be had here): the state queries the
 * mod makes, answered from the block.
 */
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;

/**
 * Answers every query from the block alone, with no property values, and ignores level and
 * position.
 */
public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_204336_(TagKey<Block> tag) { return block.tags.contains(tag); }
    public boolean m_60795_() { return block.material == Material.AIR; }
    public boolean m_155947_() { return block.hasBlockEntity; }
    public boolean m_60815_() { return block.canOcclude; }
    public Material m_60767_() { return block.material; }
    public FluidState m_60819_() { return block.fluid; }
    public MaterialColor m_60780_(BlockGetter level, BlockPos pos) { return block.color; }
}
