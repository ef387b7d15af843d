/*
 * Stand-in for Minecraft 1.19.2's LivingEntity (the game cannot be had here): a mob with a head
 * rotation, two hands and item use.
 */
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float f_20885_;
    public ItemStack mainHand = ItemStack.EMPTY;
    public ItemStack offHand = ItemStack.EMPTY;
    public boolean usingItem;

    public LivingEntity(Level level, float width, float height, float eyeHeight) {
        super(level, width, height, eyeHeight);
    }

    public ItemStack m_21205_() { return mainHand; }
    public ItemStack m_21206_() { return offHand; }
    public boolean m_6117_() { return usingItem; }
}
