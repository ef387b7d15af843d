/*
 * J14: while detached, entities with entity-culling setters are uncalled on the player's mount and,
 * during a cutaway, within 18 blocks; nothing is touched with the camera off.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class CullingTest extends ClientTest {
    /** An entity as an entity-culling mod leaves it: with public culling setters. */
    public static class CullableMob extends LivingEntity {
        boolean culled = true;
        boolean outOfCamera = true;

        CullableMob(Level level, double x, double z) {
            super(level, 0.9F, 0.9F, 0.8F);
            moveTo(x, 64, z);
        }

        public void setCulled(boolean value) { culled = value; }
        public void setOutOfCamera(boolean value) { outOfCamera = value; }
    }

    @Test
    void mountAndNearbyEntitiesAreUnculledWhileCutting() {
        CullableMob mount = new CullableMob(mc.f_91073_, 0.5, 0.5);
        CullableMob near = new CullableMob(mc.f_91073_, 1.5, 12.5);
        CullableMob far = new CullableMob(mc.f_91073_, 0.5, 25.5);
        mc.f_91073_.entities.add(0, mount);
        mc.f_91073_.addEntity(near);
        mc.f_91073_.addEntity(far);
        player().vehicle = mount;
        frame();
        assertTrue(mount.culled, "vanilla camera leaves the flags");

        turnOn();
        frame();
        assertFalse(mount.culled);
        assertFalse(mount.outOfCamera);
        assertTrue(near.culled, "not cutting yet");
        tick();
        tick();
        frame();
        assertFalse(near.culled);
        assertFalse(near.outOfCamera);
        assertTrue(far.culled);
    }
}
