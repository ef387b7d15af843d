/*
 * Stand-in for Minecraft 1.19.2's Block (the game cannot be had here): plain block data with the
 * flags the mod's rules read, and one default state.
 */
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;

public class Block {
    public final Material material;
    public final MaterialColor color;
    /** A full cube that hides what is behind it; also what the ray clip stops at. */
    public final boolean canOcclude;
    public final boolean hasBlockEntity;
    public final FluidState fluid;
    public final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    @SafeVarargs
    public Block(Material material, int rgb, boolean canOcclude, boolean hasBlockEntity, FluidState fluid, TagKey<Block>... tags) {
        this.material = material;
        this.color = new MaterialColor(rgb);
        this.canOcclude = canOcclude;
        this.hasBlockEntity = hasBlockEntity;
        this.fluid = fluid;
        this.tags = Set.of(tags);
    }

    @SafeVarargs
    public Block(Material material, int rgb, boolean canOcclude, TagKey<Block>... tags) {
        this(material, rgb, canOcclude, false, FluidState.EMPTY, tags);
    }

    public BlockState m_49966_() {
        return defaultState;
    }
}
