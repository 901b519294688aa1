/*
 * Registers the server hooks for mining damage: every server tick ends with PunchMiner.tick
 * pruning stale damage, and server shutdown clears all damage so none carries over to the next
 * world.
 */
package dev.lanrefen;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Lanrefen implements ModInitializer {
    public static final String ID = "lanrefen";
    public static final Logger LOG = LoggerFactory.getLogger(ID);

    @Override
    public void onInitialize() {
        ServerTickEvents.END_SERVER_TICK.register(PunchMiner::tick);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> PunchMiner.reset());
        LOG.info("lanrefen loaded");
    }
}
