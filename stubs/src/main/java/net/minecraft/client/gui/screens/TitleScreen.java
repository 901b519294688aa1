/*
 * Stand-in for Minecraft's TitleScreen: shown until a world opens.
 */
package net.minecraft.client.gui.screens;

public class TitleScreen extends Screen {
}
