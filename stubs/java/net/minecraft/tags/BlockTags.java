/*
 * Stand-in for Minecraft 1.19.2's BlockTags (the game cannot be had here): the tags the mod reads.
 */
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/**
 * Ten of the game's block tags, keyed by bare names rather than by a registry and a namespaced
 * location as in the game.
 */
public final class BlockTags {
    public static final TagKey<Block> f_13028_ = new TagKey<>("rails");
    public static final TagKey<Block> f_13035_ = new TagKey<>("leaves");
    public static final TagKey<Block> f_13036_ = new TagKey<>("trapdoors");
    public static final TagKey<Block> f_13038_ = new TagKey<>("beds");
    public static final TagKey<Block> f_13055_ = new TagKey<>("fence_gates");
    public static final TagKey<Block> f_13068_ = new TagKey<>("signs");
    public static final TagKey<Block> f_13082_ = new TagKey<>("climbable");
    public static final TagKey<Block> f_13093_ = new TagKey<>("buttons");
    public static final TagKey<Block> f_13103_ = new TagKey<>("doors");
    public static final TagKey<Block> f_13106_ = new TagKey<>("logs");

    private BlockTags() {
    }
}
