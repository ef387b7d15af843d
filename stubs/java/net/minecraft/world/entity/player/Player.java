/*
 * Stand-in for Minecraft 1.19.2's Player with Forge 43's reach methods (neither can be had here):
 * a survival player's block reach and attack range.
 */
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public Player(Level level) {
        super(level, 0.6F, 1.8F, 1.62F);
    }

    public double getReachDistance() { return 4.5; }
    public double getAttackRange() { return 3.0; }
}
