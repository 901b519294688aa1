/*
 * Stand-in for Minecraft's WorldDimensions: the overworld's generator. The stand-in has no
 * noise generator, so a normal world's is null until a flat one replaces it.
 */
package net.minecraft.world.level.levelgen;

import net.minecraft.core.HolderLookup;

public record WorldDimensions(FlatLevelSource overworld) {
    public WorldDimensions replaceOverworldGenerator(HolderLookup.Provider registries, FlatLevelSource generator) {
        return new WorldDimensions(generator);
    }
}
