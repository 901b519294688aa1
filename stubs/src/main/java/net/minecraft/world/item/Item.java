/*
 * Stand-in for Minecraft's Item: a tool's mining speed and the blocks it is made for.
 */
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.world.level.block.Block;

public class Item {
    final float speed;
    final Set<Block> mines;

    Item(float speed, Block... mines) {
        this.speed = speed;
        this.mines = Set.of(mines);
    }
}
