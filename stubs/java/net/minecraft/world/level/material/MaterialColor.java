/*
 * Stand-in for Minecraft 1.19.2's MaterialColor (the game cannot be had here): a map colour.
 */
package net.minecraft.world.level.material;

public final class MaterialColor {
    public final int f_76396_;

    public MaterialColor(int rgb) {
        this.f_76396_ = rgb;
    }
}
