/*
 * Stand-in for Minecraft 1.19.2's Button (the game cannot be had here): runs its action when
 * clicked and reports its tooltip while hovered.
 */
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public interface OnPress {
        void onPress(Button button);
    }

    public interface OnTooltip {
        void onTooltip(Button button, PoseStack pose, int mouseX, int mouseY);
    }

    private final OnPress onPress;
    private final OnTooltip onTooltip;

    public Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this(x, y, width, height, message, onPress, (b, pose, mx, my) -> { });
    }

    public Button(int x, int y, int width, int height, Component message, OnPress onPress, OnTooltip onTooltip) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.onTooltip = onTooltip;
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    public void m_6303_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        super.m_6303_(pose, mouseX, mouseY, partialTick);
        // Minecraft 1.19.2 also shows the tooltip while the button has keyboard focus; here only
        // hover counts.
        if (m_198029_()) onTooltip.onTooltip(this, pose, mouseX, mouseY);
    }
}
