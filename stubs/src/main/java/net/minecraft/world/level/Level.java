/*
 * Stand-in for Minecraft's Level: a flat world, its layers from the bottom (y -64) up.
 */
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.world.level.block.Block;

public class Level {
    public static final int MIN_Y = -64;

    private final List<Block> layers;

    public Level(List<Block> layers) {
        this.layers = layers;
    }

    /** The first free height above the ground. */
    public int surface() {
        return MIN_Y + layers.size();
    }
}
