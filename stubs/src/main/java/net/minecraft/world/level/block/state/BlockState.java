/*
 * Stand-in for Minecraft's BlockState: a block's one state, reading the block's values.
 */
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return block.hardness;
    }

    public boolean requiresCorrectToolForDrops() {
        return block.requiresTool;
    }

    public SoundType getSoundType() {
        return block.sound;
    }
}
