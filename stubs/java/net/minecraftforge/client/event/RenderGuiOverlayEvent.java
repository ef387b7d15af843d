/*
 * Stand-in for Forge 43's RenderGuiOverlayEvent (Forge cannot be had here).
 */
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final VanillaGuiOverlay overlay;
    private final PoseStack poseStack;

    public RenderGuiOverlayEvent(VanillaGuiOverlay overlay, PoseStack poseStack) {
        this.overlay = overlay;
        this.poseStack = poseStack;
    }

    public VanillaGuiOverlay getOverlay() { return overlay; }
    public PoseStack getPoseStack() { return poseStack; }

    /** Posted before an overlay is drawn; a cancelled overlay is not drawn. */
    public static class Pre extends RenderGuiOverlayEvent {
        public Pre(VanillaGuiOverlay overlay, PoseStack poseStack) {
            super(overlay, poseStack);
        }
    }
}
