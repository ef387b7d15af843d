/*
 * The mod's entry point, constructed by Forge while the client starts: loads the config, adds the
 * key-mapping registration to the mod event bus and registers the event handlers on the game bus.
 */
package com.nordevan;

import com.nordevan.client.IsometricCamController;
import com.nordevan.client.IsometricCamKeybinds;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("minecraft_isometric_cam")
public final class MinecraftIsometricCam {
    public MinecraftIsometricCam() {
        IsometricCamController.INSTANCE.config.load();
        FMLJavaModLoadingContext.get().getModEventBus().addListener(IsometricCamKeybinds::onRegisterKeyMappings);
        MinecraftForge.EVENT_BUS.register(new IsometricCamKeybinds());
    }
}
