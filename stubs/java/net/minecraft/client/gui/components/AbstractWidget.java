/*
 * Stand-in for Minecraft 1.19.2's AbstractWidget (the game cannot be had here): a box with a label
 * that tracks hover and takes left clicks.
 */
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget extends GuiComponent implements GuiEventListener {
    public int f_93620_;
    public int f_93621_;
    protected int width;
    protected int height;
    private Component message;
    public boolean f_93623_ = true;
    protected boolean isHovered;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int m_5711_() { return width; }
    public int m_93694_() { return height; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public boolean m_198029_() { return isHovered; }

    protected boolean isInside(double mx, double my) {
        return mx >= f_93620_ && my >= f_93621_ && mx < f_93620_ + width && my < f_93621_ + height;
    }

    /**
     * Always drawn and hover-tested, unlike Minecraft, which skips a widget whose visible flag is
     * off; this stub has no such flag.
     */
    public void render(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        isHovered = isInside(mouseX, mouseY);
        m_6303_(pose, mouseX, mouseY, partialTick);
    }

    public void m_6303_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        int fill = !f_93623_ ? 0xFF202020 : isHovered ? 0xFF6070A0 : 0xFF404040;
        m_93172_(pose, f_93620_, f_93621_, f_93620_ + width, f_93621_ + height, fill);
        m_93215_(pose, Minecraft.m_91087_().f_91062_, message, f_93620_ + width / 2, f_93621_ + (height - 8) / 2,
                f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    public void onClick(double mouseX, double mouseY) {
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Unlike Minecraft, no button-down sound plays before onClick.
        if (button != 0 || !f_93623_ || !isInside(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }
}
