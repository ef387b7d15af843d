/*
 * Stand-in for Minecraft 1.19.2's ItemFrame (the game cannot be had here).
 */
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    public ItemFrame(Level level) {
        super(level, 0.75F, 0.75F, 0.0F);
    }
}
