/*
 * Stand-in for Minecraft's SoundType: the break, place and hit sound events of a kind of block.
 */
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public record SoundType(SoundEvent getBreakSound, SoundEvent getPlaceSound, SoundEvent getHitSound) {
    public static final SoundType STONE = of("stone");
    public static final SoundType GRAVEL = of("gravel");
    public static final SoundType GRASS = of("grass");
    public static final SoundType WOOD = of("wood");

    private static SoundType of(String kind) {
        return new SoundType(SoundEvent.of("block." + kind + ".break"), SoundEvent.of("block." + kind + ".place"),
                SoundEvent.of("block." + kind + ".hit"));
    }

    public float getVolume() {
        return 1.0F;
    }

    public float getPitch() {
        return 1.0F;
    }
}
