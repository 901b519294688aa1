/*
 * Stand-in for Minecraft's GpuTexture: an RGBA8 texture kept in memory.
 */
package com.mojang.blaze3d.textures;

import java.nio.ByteBuffer;

public final class GpuTexture {
    public final ByteBuffer pixels;

    public GpuTexture(int width, int height) {
        pixels = ByteBuffer.allocate(width * height * 4);
    }

    /** Fills every pixel with one ARGB colour, stored as R, G, B, A bytes. */
    public void fill(int argb) {
        for (int i = 0; i < pixels.capacity(); i += 4) pixels.putInt(i, argb << 8 | argb >>> 24);
    }
}
