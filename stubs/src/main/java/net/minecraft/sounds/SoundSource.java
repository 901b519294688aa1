/*
 * Stand-in for Minecraft's SoundSource: the volume categories, of which the mod uses master.
 */
package net.minecraft.sounds;

public enum SoundSource {
    MASTER
}
