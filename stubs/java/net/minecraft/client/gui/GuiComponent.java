/*
 * Stand-in for Minecraft 1.19.2's GuiComponent (the game cannot be had here): fills and centred
 * text land in an image the size of the GUI-scaled window.
 */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Matrix4f;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public abstract class GuiComponent {
    /** The GUI image of the current frame. */
    public static BufferedImage canvas = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

    public static void beginFrame(int width, int height) {
        canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public static void m_93172_(PoseStack pose, int x1, int y1, int x2, int y2, int color) {
        Matrix4f m = pose.m_85850_().m_85861_();
        int dx = Math.round(m.get(0, 3));
        int dy = Math.round(m.get(1, 3));
        Graphics2D g = canvas.createGraphics();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2) + dx, Math.min(y1, y2) + dy, Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    public static void m_93208_(PoseStack pose, Font font, String text, int centerX, int y, int color) {
        font.m_92750_(pose, text, centerX - font.m_92895_(text) / 2, y, color);
    }

    public static void m_93215_(PoseStack pose, Font font, Component text, int centerX, int y, int color) {
        m_93208_(pose, font, text.getString(), centerX, y, color);
    }
}
