/*
 * Stand-in for Minecraft's WorldDataConfiguration: the data packs and features a world enables.
 */
package net.minecraft.world.level;

public enum WorldDataConfiguration {
    DEFAULT
}
