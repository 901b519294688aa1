/*
 * Stand-in for Minecraft's Items: the iron tools, speed 6 on the blocks they are made for.
 */
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = new Item(1.0F);
    public static final Item IRON_PICKAXE = new Item(6.0F, Blocks.STONE);
    public static final Item IRON_AXE = new Item(6.0F, Blocks.OAK_LOG);
    public static final Item IRON_SHOVEL = new Item(6.0F, Blocks.DIRT, Blocks.GRASS_BLOCK);

    private Items() {
    }
}
