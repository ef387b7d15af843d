/*
 * Stand-in for Forge 43's VanillaGuiOverlay (Forge cannot be had here): the vanilla HUD layers the
 * stand-in draws, each its own overlay type.
 */
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
    CROSSHAIR, HOTBAR, OVERLAY_MESSAGE;

    public VanillaGuiOverlay type() {
        return this;
    }
}
