/*
 * Stand-in for Minecraft's BlockPos: block coordinates, and their packing into one long.
 */
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    /** 26 bits of x, 12 of y, 26 of z. */
    public static long asLong(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) y & 0xFFFL) << 26 | (long) z & 0x3FFFFFFL;
    }
}
