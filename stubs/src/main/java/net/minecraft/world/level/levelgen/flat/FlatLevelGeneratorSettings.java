/*
 * Stand-in for Minecraft's FlatLevelGeneratorSettings: a flat world's layers, bottom up, and its
 * biome. The stand-in lays the world out from getLayersInfo, so updateLayers has nothing to do.
 */
package net.minecraft.world.level.levelgen.flat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;

public final class FlatLevelGeneratorSettings {
    private final Holder<Biome> biome;
    private final List<FlatLayerInfo> layersInfo = new ArrayList<>();

    public FlatLevelGeneratorSettings(Optional<HolderSet<?>> structures, Holder<Biome> biome, List<?> lakes) {
        this.biome = biome;
    }

    public List<FlatLayerInfo> getLayersInfo() {
        return layersInfo;
    }

    public void updateLayers() {
    }

    public Holder<Biome> getBiome() {
        return biome;
    }
}
