/*
 * Stand-in for Minecraft 1.19.2's Screen with Forge 43's init event (neither can be had here):
 * widgets built by init, rendered in order, clicked, dragged and closed with Escape.
 */
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.glfw.GLFW;

public abstract class Screen extends GuiComponent {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<AbstractWidget> renderables = new ArrayList<>();
    private GuiEventListener dragging;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public List<GuiEventListener> children() {
        return children;
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        // Forge's Init.Pre event is not posted here; in Minecraft, cancelling it skips this
        // rebuild.
        m_232761_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, this::addListener));
    }

    private void addListener(GuiEventListener listener) {
        children.add(listener);
        if (listener instanceof AbstractWidget widget) renderables.add(widget);
    }

    protected void m_7856_() {
    }

    protected void m_232761_() {
        children.clear();
        renderables.clear();
        m_7856_();
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        addListener(widget);
        return widget;
    }

    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : List.copyOf(renderables)) widget.render(pose, mouseX, mouseY, partialTick);
    }

    public void m_7333_(PoseStack pose) {
        // A flat fill, unlike Minecraft, which draws a gradient over a level and a dirt background
        // without one.
        m_93172_(pose, 0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    public void m_96602_(PoseStack pose, Component text, int mouseX, int mouseY) {
        int w = f_96547_.m_92895_(text.getString());
        m_93172_(pose, mouseX + 9, mouseY - 15, mouseX + 15 + w, mouseY - 1, 0xF0100010);
        f_96547_.m_92750_(pose, text.getString(), mouseX + 12, mouseY - 12, 0xFFFFFFFF);
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public boolean keyPressed(int key, int scancode, int modifiers) {
        if (key != GLFW.GLFW_KEY_ESCAPE) return false;
        m_7379_();
        return true;
    }

    public boolean mouseClicked(double x, double y, int button) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseClicked(x, y, button)) {
                dragging = child;
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike Minecraft, which sends the release to the child under the cursor, this sends it to
     * the child last clicked.
     */
    public boolean mouseReleased(double x, double y, int button) {
        GuiEventListener released = dragging;
        dragging = null;
        return released != null && released.mouseReleased(x, y, button);
    }

    public boolean mouseDragged(double x, double y, int button) {
        return dragging != null && dragging.mouseDragged(x, y, button);
    }

    private static boolean down(int left, int right) {
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        return InputConstants.isKeyDown(window, left) || InputConstants.isKeyDown(window, right);
    }

    public static boolean m_96637_() { return down(GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_RIGHT_CONTROL); }
    public static boolean m_96638_() { return down(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT); }
    public static boolean m_96639_() { return down(GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_KEY_RIGHT_ALT); }
}
