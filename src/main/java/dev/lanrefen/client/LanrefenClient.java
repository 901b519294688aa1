/*
 * Client entry point that calls BonelabLink.launch and DevWorld.register, then, once the client
 * has started, sets two options so the game keeps running without focus and saves them to the
 * options file.
 */
package dev.lanrefen.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.client.InactivityFpsLimit;
import net.minecraft.client.Minecraft;

public class LanrefenClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BonelabLink.launch();
        DevWorld.register();
        /* Keep the game running without focus: no pause on lost focus, frame limit only when minimized. */
        ClientLifecycleEvents.CLIENT_STARTED.register(LanrefenClient::configure);
    }

    private static void configure(Minecraft minecraft) {
        minecraft.options.pauseOnLostFocus = false;
        minecraft.options.inactivityFpsLimit().set(InactivityFpsLimit.MINIMIZED);
        minecraft.options.save();
    }
}
