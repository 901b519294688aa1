/*
 * Stand-in for Minecraft's GpuDevice: buffers and command encoders in memory.
 */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.util.function.Supplier;

public final class GpuDevice {
    public GpuBuffer createBuffer(Supplier<String> label, int usage, long size) {
        return new GpuBuffer(size);
    }

    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder();
    }
}
