/*
 * Stand-in for Minecraft's WorldOpenFlows: createFreshLevel writes level.dat (name, game type,
 * seed, flat layers bottom-up, biome) and opens it; openWorld starts the server on a level.dat.
 */
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.storage.LevelStorageSource;

public class WorldOpenFlows {
    /** The registries a new world is made from: the biome registry holds plains. */
    private static final HolderLookup.Provider REGISTRIES =
            new HolderLookup.Provider(Map.of(Registries.BIOME.location(), Set.of(Biomes.PLAINS.location())));

    private final Minecraft minecraft;
    private final LevelStorageSource source;

    public WorldOpenFlows(Minecraft minecraft, LevelStorageSource source) {
        this.minecraft = minecraft;
        this.source = source;
    }

    public void createFreshLevel(String name, LevelSettings settings, WorldOptions options,
            Function<HolderLookup.Provider, WorldDimensions> dimensions, Screen parent) {
        // Only flat worlds can be made here, because the flat settings are read straight from the
        // overworld, whereas the game accepts any generator.
        FlatLevelGeneratorSettings flat = dimensions.apply(REGISTRIES).overworld().settings();
        StringJoiner layers = new StringJoiner(",");
        for (FlatLayerInfo layer : flat.getLayersInfo()) {
            layers.add(BuiltInRegistries.BLOCK.getKey(layer.block()) + "*" + layer.height());
        }
        // The level.dat written here is a Java properties file, not the compressed NBT that the
        // game uses.
        Properties data = new Properties();
        data.setProperty("name", settings.levelName());
        data.setProperty("gameType", settings.gameType().name().toLowerCase(Locale.ROOT));
        data.setProperty("seed", Long.toString(options.seed()));
        data.setProperty("layers", layers.toString());
        data.setProperty("biome", flat.getBiome().key().location().toString());
        source.write(name, data);
        openWorld(name, () -> {});
    }

    /** The stand-in has no failure to cancel on. */
    public void openWorld(String name, Runnable onCancel) {
        Properties data = source.read(name);
        List<Block> layers = new ArrayList<>();
        for (String layer : data.getProperty("layers").split(",")) {
            String[] blockAndHeight = layer.split("\\*");
            Block block = BuiltInRegistries.BLOCK.getValue(Identifier.tryParse(blockAndHeight[0]));
            for (int i = Integer.parseInt(blockAndHeight[1]); i > 0; i--) layers.add(block);
        }
        GameType type = GameType.valueOf(data.getProperty("gameType").toUpperCase(Locale.ROOT));
        minecraft.startServer(new IntegratedServer(new Level(layers), type == GameType.CREATIVE));
    }
}
