/*
 * Stand-in for Minecraft's client. The loader's entrypoints run while it is made; run fires
 * CLIENT_STARTED, then loops: END_CLIENT_TICK 20 times a second, and each frame runs the queued
 * tasks, fills the render target (title screen and world in different colours) and shows it.
 */
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.Launch;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;

public class Minecraft {
    public static final int TITLE_COLOR = 0xFF202040;
    public static final int WORLD_COLOR = 0xFF78A7FF;
    private static final long TICK_NANOS = 50_000_000L;
    private static Minecraft instance;

    public final Options options;
    public final Gui gui = new Gui();
    public volatile Level level;
    public volatile Player player;
    private final ResourceManager resourceManager;
    private final SoundManager soundManager;
    private final ModelManager modelManager = new ModelManager();
    private final BlockColors blockColors = new BlockColors();
    private final LevelStorageSource levelSource;
    private final RenderTarget mainRenderTarget;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile IntegratedServer server;
    private volatile boolean running = true;

    public Minecraft(Path gameDir, Path assetsDir, int width, int height) {
        instance = this;
        options = new Options(gameDir.resolve("options.txt"));
        resourceManager = new ResourceManager(assetsDir);
        soundManager = new SoundManager(resourceManager);
        levelSource = new LevelStorageSource(gameDir.resolve("saves"));
        mainRenderTarget = new RenderTarget(width, height);
        Runtime.getRuntime().addShutdownHook(new Thread(this::stop, "Client shutdown"));
        Launch.initializeMods();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void run() throws InterruptedException {
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(this);
        long next = System.nanoTime();
        while (running) {
            for (; System.nanoTime() - next >= 0; next += TICK_NANOS) tick();
            runTick(true);
            Thread.sleep(10L);
        }
    }

    private void tick() {
        // Only END_CLIENT_TICK fires here; with Fabric API on the game, START_CLIENT_TICK also
        // fires at the start of each tick.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * The render flag is ignored and every call fills and shows the target, whereas the game skips
     * drawing the world when the flag is false.
     */
    private void runTick(boolean render) {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        mainRenderTarget.getColorTexture().fill(level == null ? TITLE_COLOR : WORLD_COLOR);
        mainRenderTarget.blitToScreen();
    }

    /**
     * No CLIENT_STOPPING event fires on shutdown here, unlike the game with Fabric API, which
     * fires it while the client closes.
     */
    private void stop() {
        running = false;
        try {
            if (server != null) server.halt();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void startServer(IntegratedServer server) {
        this.server = server;
        server.start();
        level = server.level;
        player = server.player;
        gui.setScreen(null);
    }

    public IntegratedServer getSingleplayerServer() {
        return server;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public LevelStorageSource getLevelSource() {
        return levelSource;
    }

    public WorldOpenFlows createWorldOpenFlows() {
        return new WorldOpenFlows(this, levelSource);
    }
}
