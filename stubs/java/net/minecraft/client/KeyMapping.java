/*
 * Stand-in for Minecraft 1.19.2's KeyMapping (the game cannot be had here): a named key with its
 * held state and pending clicks, and the registry that routes key events to mappings.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();
    private final String name;
    private InputConstants.Key key;
    private final String category;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int code, String category) {
        this.name = name;
        this.key = type.getOrCreate(code);
        this.category = category;
    }

    public static void register(KeyMapping mapping) {
        ALL.put(mapping.name, mapping);
        MAP.put(mapping.key, mapping);
    }

    /** Binds the mapping to another key, as the controls screen does. */
    public void setKey(InputConstants.Key key) {
        MAP.remove(this.key, this);
        this.key = key;
        MAP.put(key, this);
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public InputConstants.Key getKey() { return key; }
    public boolean m_90857_() { return isDown; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public static void m_90835_(InputConstants.Key key) {
        KeyMapping m = MAP.get(key);
        if (m != null) m.clickCount++;
    }

    public static void m_90837_(InputConstants.Key key, boolean down) {
        KeyMapping m = MAP.get(key);
        if (m != null) m.isDown = down;
    }

    /** Sets every keyboard mapping's held state from the keys held now. */
    public static void m_90829_() {
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        for (KeyMapping m : ALL.values()) {
            if (m.key.type() == InputConstants.Type.KEYSYM && m.key.value() != -1) {
                m.isDown = InputConstants.isKeyDown(window, m.key.value());
            }
        }
    }

    public static void releaseAll() {
        for (KeyMapping m : ALL.values()) {
            m.isDown = false;
            m.clickCount = 0;
        }
    }
}
