/*
 * Stand-in for Minecraft's Block: hardness, explosion resistance, tool requirement and sound type.
 */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final float hardness;
    private final float resistance;
    public final boolean requiresTool;
    public final SoundType sound;
    /**
     * Each block has one state here, where Minecraft's blocks may have many.
     */
    private final BlockState state = new BlockState(this);

    Block(float hardness, float resistance, boolean requiresTool, SoundType sound) {
        this.hardness = hardness;
        this.resistance = resistance;
        this.requiresTool = requiresTool;
        this.sound = sound;
    }

    public BlockState defaultBlockState() {
        return state;
    }

    public float getExplosionResistance() {
        return resistance;
    }
}
