/*
 * Stand-in for Minecraft's Weighted: an entry of a sound event that picks a sound to play.
 */
package net.minecraft.client.sounds;

import net.minecraft.util.RandomSource;

public interface Weighted<T> {
    T getSound(RandomSource random);
}
