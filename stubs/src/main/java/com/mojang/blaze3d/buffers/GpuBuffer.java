/*
 * Stand-in for Minecraft's GpuBuffer: a buffer kept in memory.
 */
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

public final class GpuBuffer {
    public final ByteBuffer data;

    public GpuBuffer(long size) {
        data = ByteBuffer.allocate(Math.toIntExact(size));
    }

    public GpuBufferSlice.MappedView map(boolean read, boolean write) {
        return new GpuBufferSlice.MappedView(data.duplicate());
    }

    public void close() {
    }
}
