/*
 * Stand-in for Minecraft 1.19.2's KeyboardInput (the game cannot be had here): impulses from the
 * movement keys.
 */
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class KeyboardInput extends Input {
    private final Options options;

    public KeyboardInput(Options options) {
        this.options = options;
    }

    private static float impulse(boolean plus, boolean minus) {
        return plus == minus ? 0.0F : plus ? 1.0F : -1.0F;
    }

    public void m_214106_(boolean slowDown, float slowFactor) {
        this.f_108567_ = impulse(options.f_92085_.m_90857_(), options.f_92087_.m_90857_());
        this.f_108566_ = impulse(options.f_92086_.m_90857_(), options.f_92088_.m_90857_());
        if (slowDown) {
            this.f_108566_ *= slowFactor;
            this.f_108567_ *= slowFactor;
        }
    }
}
