/*
 * Stand-in for Minecraft's CommandEncoder: a texture-to-buffer copy done at once, then its
 * callback.
 */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.textures.GpuTexture;

public final class CommandEncoder {
    public void copyTextureToBuffer(GpuTexture texture, GpuBuffer buffer, long offset, Runnable callback, int mipLevel) {
        buffer.data.put(Math.toIntExact(offset), texture.pixels, 0, texture.pixels.capacity());
        callback.run();
    }
}
