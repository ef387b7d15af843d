/*
 * Stand-in for Minecraft 1.19.2's HUD with Forge 43's overlay events (neither can be had here):
 * each vanilla overlay is drawn unless its Pre event is cancelled, then RenderGuiEvent.Post is
 * posted. The overlay message is kept and printed.
 */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

public class Gui extends GuiComponent {
    private final Minecraft minecraft;
    public Component overlayMessage;
    /** The overlays drawn in the last frame. */
    public final List<VanillaGuiOverlay> drawnOverlays = new ArrayList<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_93030_(PoseStack pose, float partialTick) {
        drawnOverlays.clear();
        int w = minecraft.m_91268_().m_85445_();
        int h = minecraft.m_91268_().m_85446_();
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(overlay, pose))) continue;
            drawnOverlays.add(overlay);
            switch (overlay) {
                case CROSSHAIR -> {
                    m_93172_(pose, w / 2 - 4, h / 2, w / 2 + 5, h / 2 + 1, 0xFFFFFFFF);
                    m_93172_(pose, w / 2, h / 2 - 4, w / 2 + 1, h / 2 + 5, 0xFFFFFFFF);
                }
                case HOTBAR -> m_93172_(pose, w / 2 - 91, h - 22, w / 2 + 91, h, 0xFF404040);
                case OVERLAY_MESSAGE -> {
                    if (overlayMessage != null) m_93215_(pose, minecraft.f_91062_, overlayMessage, w / 2, h - 68, 0xFFFFFFFF);
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(pose));
    }

    public void m_93063_(Component message, boolean animate) {
        this.overlayMessage = message;
        System.out.println("[overlay] " + message.getString());
    }
}
