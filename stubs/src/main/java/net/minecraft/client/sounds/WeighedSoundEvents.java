/*
 * Stand-in for Minecraft's WeighedSoundEvents: a sound event's entries, one picked at random.
 * The list stays private: the mod reads it through its accessor mixin.
 */
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.util.RandomSource;

public class WeighedSoundEvents implements Weighted<Sound> {
    private final List<Weighted<Sound>> list = new ArrayList<>();

    public void addSound(Weighted<Sound> entry) {
        list.add(entry);
    }

    @Override
    public Sound getSound(RandomSource random) {
        return list.isEmpty() ? null : list.get(random.nextInt(list.size())).getSound(random);
    }
}
