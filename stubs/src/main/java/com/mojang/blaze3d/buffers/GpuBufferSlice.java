/*
 * Stand-in for Minecraft's GpuBufferSlice: of it the mod uses the view of a mapped buffer.
 */
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

public final class GpuBufferSlice {
    private GpuBufferSlice() {
    }

    public record MappedView(ByteBuffer data) implements AutoCloseable {
        @Override
        public void close() {
        }
    }
}
