/*
 * Stand-in for Minecraft's BlockColors: grass_block and short_grass take plains' grass colour at
 * tint index 0; other blocks have no tint.
 */
package net.minecraft.client.color.block;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private static final BlockTintSource GRASS = new BlockTintSource(0xFF91BD59);

    public BlockTintSource getTintSource(BlockState state, int index) {
        boolean grass = state.getBlock() == Blocks.GRASS_BLOCK || state.getBlock() == Blocks.SHORT_GRASS;
        return grass && index == 0 ? GRASS : null;
    }
}
