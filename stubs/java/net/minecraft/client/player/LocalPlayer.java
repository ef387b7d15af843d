/*
 * Stand-in for Minecraft 1.19.2's LocalPlayer (the game cannot be had here): each tick reads the
 * keyboard input and walks by it, turned by the player's yaw as vanilla does.
 */
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public static final double WALK_PER_TICK = 0.215;
    public final KeyboardInput input;
    /** Nausea strength; the frame draws the confusion overlay while it is above zero. */
    public float nauseaIntensity;
    public int selectedSlot;

    public LocalPlayer(Level level, Options options) {
        super(level);
        this.input = new KeyboardInput(options);
    }

    @Override
    public void tick() {
        super.tick();
        input.m_214106_(false, 0.3F);
        double strafe = input.f_108566_;
        double forward = input.f_108567_;
        double len = Math.sqrt(strafe * strafe + forward * forward);
        if (len < 1.0E-4) return;
        double scale = WALK_PER_TICK / Math.max(1.0, len);
        float yawRad = m_146908_() * ((float) Math.PI / 180F);
        float sin = Mth.m_14031_(yawRad);
        float cos = Mth.m_14089_(yawRad);
        setPos(m_20185_() + (strafe * cos - forward * sin) * scale, m_20186_(),
                m_20189_() + (forward * cos + strafe * sin) * scale);
    }
}
