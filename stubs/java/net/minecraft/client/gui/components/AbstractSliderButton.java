/*
 * Stand-in for Minecraft 1.19.2's AbstractSliderButton (the game cannot be had here): a 0..1 value
 * set from the mouse on click and drag, then applied and relabelled.
 */
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    private void setValueFromMouse(double mouseX) {
        double old = f_93577_;
        f_93577_ = Mth.m_14008_((mouseX - (f_93620_ + 4)) / (width - 8), 0.0, 1.0);
        if (old != f_93577_) m_5697_();
        m_5695_();
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        setValueFromMouse(mouseX);
        return true;
    }

    @Override
    public void m_6303_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        super.m_6303_(pose, mouseX, mouseY, partialTick);
        int knob = f_93620_ + (int) (f_93577_ * (width - 8));
        // Paints the knob as a flat grey fill 8 pixels wide at x + value * (width - 8), where the
        // game's slider draws its knob from the widget texture.
        m_93172_(pose, knob, f_93621_, knob + 8, f_93621_ + height, 0xFFC0C0C0);
    }
}
