/*
 * Stand-in for Minecraft 1.19.2's Material (the game cannot be had here): the materials the mod's
 * rules name, plus those of the small world, each with whether it blocks motion.
 */
package net.minecraft.world.level.material;

public final class Material {
    public static final Material AIR = new Material(false);
    public static final Material STONE = new Material(true);
    public static final Material DIRT = new Material(true);
    public static final Material WOOD = new Material(true);
    public static final Material GLASS = new Material(true);
    public static final Material DECORATION = new Material(false);
    public static final Material WATER = new Material(false);
    public static final Material LAVA = new Material(false);
    public static final Material f_76270_ = new Material(true);
    public static final Material f_76274_ = new Material(true);
    public static final Material f_76300_ = new Material(false);
    public static final Material f_76301_ = new Material(false);
    public static final Material f_76302_ = new Material(false);
    public static final Material f_76303_ = new Material(false);
    public static final Material f_76304_ = new Material(false);
    public static final Material f_76311_ = new Material(false);

    private final boolean blocksMotion;

    private Material(boolean blocksMotion) {
        this.blocksMotion = blocksMotion;
    }

    public boolean m_76334_() {
        return blocksMotion;
    }
}
