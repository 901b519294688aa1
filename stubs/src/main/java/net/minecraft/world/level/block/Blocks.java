/*
 * Stand-in for Minecraft's Blocks: the few blocks the stand-in knows, with their real hardness,
 * explosion resistance, tool requirement and sound type, registered in BuiltInRegistries.BLOCK.
 */
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;

public final class Blocks {
    public static final Block AIR = register("air", new Block(0.0F, 0.0F, false, SoundType.STONE));
    public static final Block STONE = register("stone", new Block(1.5F, 6.0F, true, SoundType.STONE));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(0.6F, 0.6F, false, SoundType.GRASS));
    public static final Block DIRT = register("dirt", new Block(0.5F, 0.5F, false, SoundType.GRAVEL));
    public static final Block BEDROCK = register("bedrock", new Block(-1.0F, 3600000.0F, false, SoundType.STONE));
    public static final Block OAK_LOG = register("oak_log", new Block(2.0F, 2.0F, false, SoundType.WOOD));
    public static final Block SHORT_GRASS = register("short_grass", new Block(0.0F, 0.0F, false, SoundType.GRASS));

    private Blocks() {
    }

    /** Loads this class, and so fills the registry. */
    public static void bootstrap() {
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(name, block);
    }
}
