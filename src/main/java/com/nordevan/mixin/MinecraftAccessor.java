/*
 * Exposes a setter for Minecraft's missTime, which MouseHandlerMixin sets to 10000 when it grabs
 * the mouse.
 */
package com.nordevan.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Minecraft.class)
public interface MinecraftAccessor {
    @Accessor("missTime")
    void isometriccam$setMissTime(int missTime);
}
