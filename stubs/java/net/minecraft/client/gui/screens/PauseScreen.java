/*
 * Stand-in for Minecraft 1.19.2's PauseScreen (the game cannot be had here): Back to Game, Options
 * and Quit buttons.
 */
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class PauseScreen extends Screen {
    public PauseScreen() {
        super(Component.m_237113_("Game Menu"));
    }

    @Override
    protected void m_7856_() {
        int x = f_96543_ / 2 - 102;
        int y = f_96544_ / 4 + 8;
        m_142416_(new Button(x, y, 204, 20, Component.m_237113_("Back to Game"), b -> f_96541_.m_91152_(null)));
        m_142416_(new Button(x, y + 72, 98, 20, Component.m_237115_("menu.options"), b -> { }));
        m_142416_(new Button(x + 106, y + 72, 98, 20, Component.m_237113_("Quit Game"),
                b -> GLFW.glfwSetWindowShouldClose(f_96541_.m_91268_().m_85439_(), true)));
    }
}
