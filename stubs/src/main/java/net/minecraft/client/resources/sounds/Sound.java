/*
 * Stand-in for Minecraft's Sound: one sound file with its volume and pitch.
 */
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.Weighted;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public class Sound implements Weighted<Sound> {
    private final Identifier location;
    private final float volume;
    private final float pitch;

    public Sound(Identifier location, float volume, float pitch) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
    }

    public Identifier getLocation() {
        return location;
    }

    /** The OGG file: sounds/<path>.ogg in the location's namespace. */
    public Identifier getPath() {
        return Identifier.fromNamespaceAndPath(location.getNamespace(), "sounds/" + location.getPath() + ".ogg");
    }

    public SampledFloat getVolume() {
        return random -> volume;
    }

    public SampledFloat getPitch() {
        return random -> pitch;
    }

    @Override
    public Sound getSound(RandomSource random) {
        return this;
    }

    /** A value drawn each time it is used. */
    public interface SampledFloat {
        float sample(RandomSource random);
    }
}
