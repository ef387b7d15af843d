/*
 * Stand-in for Forge 43's ScreenEvent (Forge cannot be had here).
 */
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

/**
 * Render events here carry no partial tick, and init offers no way to remove a listener, unlike
 * the real Forge events.
 */
public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static class Init extends ScreenEvent {
        private final List<GuiEventListener> listeners;
        private final Consumer<GuiEventListener> add;

        public Init(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add) {
            super(screen);
            this.listeners = listeners;
            this.add = add;
        }

        public List<GuiEventListener> getListenersList() { return listeners; }
        public void addListener(GuiEventListener listener) { add.accept(listener); }

        /** Posted after the screen's own init. */
        public static class Post extends Init {
            public Post(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add) {
                super(screen, listeners, add);
            }
        }
    }

    public static class Render extends ScreenEvent {
        private final PoseStack poseStack;
        private final int mouseX;
        private final int mouseY;

        public Render(Screen screen, PoseStack poseStack, int mouseX, int mouseY) {
            super(screen);
            this.poseStack = poseStack;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public PoseStack getPoseStack() { return poseStack; }
        public int getMouseX() { return mouseX; }
        public int getMouseY() { return mouseY; }

        /** Posted after the screen has rendered. */
        public static class Post extends Render {
            public Post(Screen screen, PoseStack poseStack, int mouseX, int mouseY) {
                super(screen, poseStack, mouseX, mouseY);
            }
        }
    }
}
