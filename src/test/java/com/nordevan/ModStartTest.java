/*
 * J1: the loader applies the mixins and constructs the @Mod class, which loads the config,
 * registers the 14 key mappings and the event handlers.
 */
package com.nordevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordevan.client.IsometricCamKeybinds;
import com.nordevan.client.IsometricCamMouseBridge;
import com.nordevan.mixin.MinecraftAccessor;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.locale.Language;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

/**
 * Uses the client already started by ClientTest, so these checks see the state the one startup
 * left.
 */
class ModStartTest extends ClientTest {
    @Test
    void modStartsWithMixinsConfigKeysAndHandlers() {
        // Exactly one mod is loaded, and its instance is the @Mod class.
        assertEquals(List.of("minecraft_isometric_cam"), List.copyOf(ModLoader.MODS.keySet()));
        assertInstanceOf(MinecraftIsometricCam.class, ModLoader.MODS.get("minecraft_isometric_cam"));
        // The mouse handler being the bridge type and the client implementing the accessor show
        // that the mixins were applied.
        assertInstanceOf(IsometricCamMouseBridge.class, mc.f_91067_);
        assertInstanceOf(MinecraftAccessor.class, mc);
        // The file exists because the constructor's load writes it when none is present.
        assertTrue(Files.exists(FMLPaths.CONFIGDIR.get().resolve("minecraft-isometric-cam.json")));

        List<KeyMapping> ours = mc.f_91066_.keyMappings.stream()
                .filter(k -> k.getCategory().equals("key.categories.minecraft_isometric_cam")).toList();
        // Fourteen mappings sit in the mod's category, and the toggle and peek defaults are
        // checked by their key codes.
        assertEquals(14, ours.size());
        assertEquals(297, IsometricCamKeybinds.KEY_TOGGLE.getKey().m_84873_());
        assertEquals(342, IsometricCamKeybinds.KEY_PEEK_HIDDEN.getKey().m_84873_());
        // Each mapping name, and the category, resolves to text other than its own key, so every
        // one has a translation.
        for (KeyMapping k : ours) assertNotEquals(k.getName(), Language.get(k.getName()), k.getName());
        assertEquals("Minecraft Isometric Cam", Language.get("key.categories.minecraft_isometric_cam"));

        // F8 can only turn the camera on if the handler registered by the constructor is receiving
        // ticks.
        turnOn();
        assertTrue(cfg.enabled, "the tick handler is registered on the game bus");
    }
}
