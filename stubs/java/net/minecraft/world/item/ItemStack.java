/*
 * Stand-in for Minecraft 1.19.2's ItemStack (the game cannot be had here).
 */
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean m_41619_() { return item == null; }
    public Item m_41720_() { return item; }
}
