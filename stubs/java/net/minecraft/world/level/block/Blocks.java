/*
 * Stand-in for Minecraft 1.19.2's Blocks (the game cannot be had here): the blocks the mod names
 * and those a small world needs.
 */
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Material;

/**
 * Each block has a single fixed state, so doors, chests and water lack the facing, open or level
 * properties they have in the real game.
 */
public final class Blocks {
    public static final Block f_50016_ = new Block(Material.AIR, 0, false);
    public static final Block f_50752_ = new Block(Material.STONE, 0x707070, true);
    public static final Block STONE = new Block(Material.STONE, 0x707070, true);
    public static final Block GRASS_BLOCK = new Block(Material.DIRT, 0x7FB238, true);
    public static final Block OAK_PLANKS = new Block(Material.WOOD, 0x8F7748, true);
    public static final Block OAK_LOG = new Block(Material.WOOD, 0x8F7748, true, BlockTags.f_13106_);
    public static final Block OAK_LEAVES = new Block(Material.f_76274_, 0x007C00, false, BlockTags.f_13035_);
    public static final Block GLASS = new Block(Material.GLASS, 0, false);
    public static final Block GRASS = new Block(Material.f_76302_, 0x007C00, false);
    public static final Block OAK_DOOR = new Block(Material.WOOD, 0x8F7748, false, BlockTags.f_13103_);
    public static final Block CHEST = new Block(Material.WOOD, 0x8F7748, false, true, FluidState.EMPTY);
    public static final Block TORCH = new TorchBlock();
    public static final Block WATER = new Block(Material.WATER, 0x4040FF, false, false,
            new FluidState(new Fluid(FluidTags.f_13131_), 0.8888889F, true));
    public static final Block LAVA = new Block(Material.LAVA, 0xFF0000, false, false,
            new FluidState(new Fluid(FluidTags.f_13132_), 0.8888889F, true));

    private Blocks() {
    }
}
