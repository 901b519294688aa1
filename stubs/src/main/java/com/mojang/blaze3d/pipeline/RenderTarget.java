/*
 * Stand-in for Minecraft's RenderTarget: a colour texture of the window's size. The stand-in has
 * no window, so blitToScreen shows the frame nowhere.
 */
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.textures.GpuTexture;

public class RenderTarget {
    public final int width;
    public final int height;
    private final GpuTexture colorTexture;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
        colorTexture = new GpuTexture(width, height);
    }

    public GpuTexture getColorTexture() {
        return colorTexture;
    }

    public void blitToScreen() {
    }
}
