/*
 * Registers nothing unless a world name is given, and otherwise hooks the end of every client
 * tick. The hook waits until the title screen shows with no level loaded, then makes exactly one
 * attempt per run to open the named world. If no saved world has that name, it is created from
 * fixed settings instead, with flat() supplying the dimensions.
 */
package dev.lanrefen.client;

import dev.lanrefen.Lanrefen;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.presets.WorldPresets;

/**
 * Development shortcut: open (or create) one world as soon as the title
 * screen appears.
 * <p>
 * {@code -Dlanrefen.devWorld=W} names the world. It is a flat grass world
 * in survival, created on first run with seed 0.
 */
final class DevWorld {
    /**
     * Stays true after the first attempt, so coming back to the title screen later never reopens
     * the world.
     */
    private static boolean requested;

    private DevWorld() {
    }

    static void register() {
        String world = System.getProperty("lanrefen.devWorld");
        // A missing or blank name leaves the tick hook unregistered.
        if (world == null || world.isBlank()) {
            return;
        }
        ClientTickEvents.END_CLIENT_TICK.register(minecraft -> {
            // Skip the accessibility onboarding.
            minecraft.options.onboardAccessibility = false;
            // Requiring no loaded level and the title screen makes this fire only once the menu is
            // up, not during loading or in game.
            if (!requested && minecraft.level == null && minecraft.gui.screen() instanceof TitleScreen) {
                requested = true;
                open(minecraft, world);
            }
        });
    }

    private static void open(Minecraft minecraft, String world) {
        // Opens the save if it exists; creating it anew would discard it.
        if (minecraft.getLevelSource().levelExists(world)) {
            Lanrefen.LOG.info("dev world: opening {}", world);
            minecraft.createWorldOpenFlows().openWorld(world, () -> {});
            return;
        }
        Lanrefen.LOG.info("dev world: creating {}", world);
        LevelSettings settings = new LevelSettings(
                world, GameType.SURVIVAL, LevelSettings.DifficultySettings.DEFAULT,
                true, WorldDataConfiguration.DEFAULT);
        // Seed 0 with structures and bonus chest off; the current title screen is passed as the
        // parent screen.
        minecraft.createWorldOpenFlows().createFreshLevel(
                world, settings, new WorldOptions(0L, false, false),
                DevWorld::flat, minecraft.gui.screen());
    }

    /**
     * An empty structure set means no structures are generated, and the biome is plains.
     */
    private static WorldDimensions flat(HolderLookup.Provider registries) {
        // Plains with bedrock, two dirt and grass, no structures.
        FlatLevelGeneratorSettings flat = new FlatLevelGeneratorSettings(
                Optional.of(HolderSet.direct()),
                registries.lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.PLAINS),
                List.of());
        // Layers are listed bottom up, so the ground is four blocks thick: bedrock, two dirt, then
        // grass on top.
        flat.getLayersInfo().add(new FlatLayerInfo(1, Blocks.BEDROCK));
        flat.getLayersInfo().add(new FlatLayerInfo(2, Blocks.DIRT));
        flat.getLayersInfo().add(new FlatLayerInfo(1, Blocks.GRASS_BLOCK));
        // Rebuilds the generator's block column from the layers just added; the new layers don't
        // take effect without it.
        flat.updateLayers();
        // Starts from the normal preset so the other dimensions stay as usual, and swaps in the
        // flat generator for the overworld only.
        return WorldPresets.createNormalWorldDimensions(registries)
                .replaceOverworldGenerator(registries, new FlatLevelSource(flat));
    }
}
