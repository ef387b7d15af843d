/*
 * Stand-in for Minecraft 1.19.2's FluidTags (the game cannot be had here).
 */
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> f_13131_ = new TagKey<>("water");
    public static final TagKey<Fluid> f_13132_ = new TagKey<>("lava");

    private FluidTags() {
    }
}
