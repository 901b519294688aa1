/*
 * Stand-in for Fabric API's ClientTickEvents: END_CLIENT_TICK, fired by Minecraft's client tick.
 */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK =
            new Event<>(listeners -> minecraft -> listeners.forEach(l -> l.onEndTick(minecraft)));

    private ClientTickEvents() {
    }

    public interface EndTick {
        void onEndTick(Minecraft minecraft);
    }
}
