/*
 * Stand-in for Fabric API's ClientLifecycleEvents: CLIENT_STARTED, fired by Minecraft when its
 * loop starts.
 */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientLifecycleEvents {
    public static final Event<ClientStarted> CLIENT_STARTED =
            new Event<>(listeners -> minecraft -> listeners.forEach(l -> l.onClientStarted(minecraft)));

    private ClientLifecycleEvents() {
    }

    public interface ClientStarted {
        void onClientStarted(Minecraft minecraft);
    }
}
