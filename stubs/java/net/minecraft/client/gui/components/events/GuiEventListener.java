/*
 * Stand-in for Minecraft 1.19.2's GuiEventListener (the game cannot be had here).
 */
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double x, double y, int button) { return false; }
    default boolean mouseReleased(double x, double y, int button) { return false; }
    default boolean mouseDragged(double x, double y, int button) { return false; }
}
