/*
 * Stand-in for Minecraft's Screen: a menu shown over the game.
 */
package net.minecraft.client.gui.screens;

public class Screen {
}
