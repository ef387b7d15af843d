/*
 * Stand-in for Minecraft 1.19.2's FluidState (the game cannot be had here): a fluid (or none) with
 * its surface height inside the block.
 */
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(null, 0.0F, false);
    private final Fluid fluid;
    private final float height;
    private final boolean source;

    public FluidState(Fluid fluid, float height, boolean source) {
        this.fluid = fluid;
        this.height = height;
        this.source = source;
    }

    public boolean m_76178_() { return fluid == null; }
    public boolean isSource() { return source; }
    public boolean m_205070_(TagKey<Fluid> tag) { return fluid != null && fluid.tag.equals(tag); }
    public float m_76155_(BlockGetter level, BlockPos pos) { return height; }
}
