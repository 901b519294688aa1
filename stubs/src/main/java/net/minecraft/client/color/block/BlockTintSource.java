/*
 * Stand-in for Minecraft's BlockTintSource: the colour a tinted block face is multiplied by.
 * The stand-in's only biome is plains, so the colour is the same everywhere.
 */
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockTintSource {
    private final int rgb;

    BlockTintSource(int rgb) {
        this.rgb = rgb;
    }

    public int color(BlockState state) {
        return rgb;
    }

    public int colorInWorld(BlockState state, Level level, BlockPos pos) {
        return rgb;
    }

    public int colorAsTerrainParticle(BlockState state, Level level, BlockPos pos) {
        return rgb;
    }
}
