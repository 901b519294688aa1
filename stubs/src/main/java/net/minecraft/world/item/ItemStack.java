/*
 * Stand-in for Minecraft's ItemStack: one item, with its speed and harvest rule on a block.
 */
package net.minecraft.world.item;

import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == Items.AIR;
    }

    public float getDestroySpeed(BlockState state) {
        return item.mines.contains(state.getBlock()) ? item.speed : 1.0F;
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return item.mines.contains(state.getBlock());
    }
}
