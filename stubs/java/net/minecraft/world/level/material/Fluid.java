/*
 * Stand-in for Minecraft 1.19.2's Fluid (the game cannot be had here): a fluid and its tag.
 */
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class Fluid {
    final TagKey<Fluid> tag;

    public Fluid(TagKey<Fluid> tag) {
        this.tag = tag;
    }
}
