/*
 * Stand-in for Minecraft 1.19.2's Font (the game cannot be had here): fixed 6-pixel glyphs, each
 * painted as a 5x7 block into the GUI image, and every string drawn kept for reading.
 */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

public final class Font {
    /** Strings drawn since the frame began. */
    public final List<String> drawn = new ArrayList<>();

    public int m_92895_(String text) {
        return text.length() * 6;
    }

    public int m_92750_(PoseStack pose, String text, float x, float y, int color) {
        drawn.add(text);
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') continue;
            int gx = (int) x + i * 6;
            GuiComponent.m_93172_(pose, gx, (int) y, gx + 5, (int) y + 7, argb);
        }
        return (int) x + m_92895_(text);
    }
}
