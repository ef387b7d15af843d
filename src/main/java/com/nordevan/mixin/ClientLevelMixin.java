/*
 * Both hooks run at HEAD and never cancel, so vanilla processing always continues afterwards.
 * Neither checks whether the camera is active, so the cutaway is told about changes in every mode.
 */
package com.nordevan.mixin;

import com.nordevan.client.LocalRoofCutaway;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Forwards block changes and chunk unloads to {@link LocalRoofCutaway}.
 */
@Mixin(ClientLevel.class)
public abstract class ClientLevelMixin {
    /**
     * Runs before the block is written and for every setBlock call, including calls that later
     * return false. The cutaway therefore learns the position but never the outcome.
     */
    @Inject(method = "setBlock", at = @At("HEAD"))
    private void isometriccam$onBlockChanged(
            BlockPos pos,
            BlockState state,
            int flags,
            int recursionLeft,
            CallbackInfoReturnable<Boolean> cir
    ) {
        LocalRoofCutaway.INSTANCE.onExternalBlockChanged(pos);
    }

    @Inject(method = "unload", at = @At("HEAD"))
    private void isometriccam$onChunkUnloaded(LevelChunk chunk, CallbackInfo ci) {
        // Passes the value of m_7697_ rather than the chunk object itself.
        LocalRoofCutaway.INSTANCE.onChunkUnloaded(chunk.m_7697_());
    }
}
