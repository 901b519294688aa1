/*
 * Stand-in for Minecraft's IntegratedServer: the server of a single-player world, on its own
 * thread at 20 ticks a second, with one player standing on top of the world at x 0, z 0.
 */
package net.minecraft.client.server;

import java.util.concurrent.locks.LockSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class IntegratedServer extends MinecraftServer {
    private static final long TICK_NANOS = 50_000_000L;

    public final Level level;
    public final ServerPlayer player;
    private final Thread thread = new Thread(this::run, "Server thread");
    private volatile boolean running = true;

    public IntegratedServer(Level level, boolean creative) {
        this.level = level;
        player = new ServerPlayer(level, new BlockPos(0, level.surface(), 0), creative);
        getPlayerList().getPlayers().add(player);
    }

    public void start() {
        thread.start();
    }

    private void run() {
        for (long next = System.nanoTime(); running; next += TICK_NANOS) {
            tickServer();
            LockSupport.parkNanos(next + TICK_NANOS - System.nanoTime());
        }
        stopServer();
    }

    /** Stops the loop and waits for SERVER_STOPPING to have run on the server thread. */
    public void halt() throws InterruptedException {
        running = false;
        thread.join(5000L);
    }
}
