/*
 * Stand-in for Minecraft 1.19.2's Options (the game cannot be had here): the vanilla key mappings
 * the mod reads, the mouse options, and the list of every registered key mapping.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping f_92085_ = key("key.forward", GLFW.GLFW_KEY_W);
    public final KeyMapping f_92086_ = key("key.left", GLFW.GLFW_KEY_A);
    public final KeyMapping f_92087_ = key("key.back", GLFW.GLFW_KEY_S);
    public final KeyMapping f_92088_ = key("key.right", GLFW.GLFW_KEY_D);
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public boolean f_92062_;
    public boolean f_92063_;
    public double fov = 70.0;
    private final OptionInstance<Double> sensitivity = new OptionInstance<>(0.5);
    private final OptionInstance<Boolean> rawMouseInput = new OptionInstance<>(true);
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public Options() {
        for (KeyMapping m : List.of(f_92085_, f_92086_, f_92087_, f_92088_, f_92096_, f_92095_)) addKeyMapping(m);
    }

    private static KeyMapping key(String name, int code) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, code, "key.categories.movement");
    }

    /**
     * Minecraft's KeyMapping constructor registers each mapping itself; in this stub a mapping
     * reaches the key registry only through this method.
     */
    public void addKeyMapping(KeyMapping mapping) {
        keyMappings.add(mapping);
        KeyMapping.register(mapping);
    }

    public OptionInstance<Double> m_231964_() { return sensitivity; }
    public OptionInstance<Boolean> m_232123_() { return rawMouseInput; }
}
