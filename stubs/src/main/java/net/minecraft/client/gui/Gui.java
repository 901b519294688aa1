/*
 * Stand-in for Minecraft's Gui: the screen shown, null while playing.
 */
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

public class Gui {
    private volatile Screen screen = new TitleScreen();

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }
}
