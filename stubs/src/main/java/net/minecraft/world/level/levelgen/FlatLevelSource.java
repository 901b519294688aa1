/*
 * Stand-in for Minecraft's FlatLevelSource: the chunk generator of a flat world.
 */
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public record FlatLevelSource(FlatLevelGeneratorSettings settings) {
}
