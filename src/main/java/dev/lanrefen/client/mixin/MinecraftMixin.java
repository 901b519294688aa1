/*
 * Hands each frame to FrameExporter right before the main render target is shown.
 */
package dev.lanrefen.client.mixin;

import dev.lanrefen.client.FrameExporter;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
    @Inject(method = "runTick", at = @At(value = "INVOKE",
            target = "Lcom/mojang/blaze3d/pipeline/RenderTarget;blitToScreen()V"))
    private void lanrefen$capture(boolean render, CallbackInfo ci) {
        FrameExporter.capture(((Minecraft) (Object) this).getMainRenderTarget());
    }
}
