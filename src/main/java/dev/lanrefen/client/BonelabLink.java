package dev.lanrefen.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.lanrefen.Lanrefen;
import dev.lanrefen.PunchMiner;

import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundSource;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * LanreFen's local bridge to the BONELAB view mod.
 * <p>
 * One WebSocket server on 127.0.0.1.
 */
public final class BonelabLink extends WebSocketServer {
    /**
     * Null until launch() runs, so connected() reports false before then.
     */
    private static BonelabLink instance;

    // The volume the player set before we muted it, so we can always put
    // it back. Negative means "we didn't mute".
    private static double mutedFrom = -1.0;

    private BonelabLink(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        // Reuse lets a restarted link rebind the port straight away, and daemon threads keep the
        // server from holding the JVM open at exit.
        setReuseAddr(true);
        setDaemon(true);
    }

    /**
     * Start the link, on the port {@code -Dlanrefen.port} names.
     */
    static void launch() {
        // Falls back to 25600 when the property is absent or not a valid integer.
        instance = new BonelabLink(Integer.getInteger("lanrefen.port", 25600));
        instance.start();
    }

    /**
     * Is the Bonelab viewer (or anything else) connected? Drives the frame
     * exporter, so nothing is exported while nobody is connected.
     */
    static boolean connected() {
        // Any open connection counts, not just the viewer.
        return instance != null && !instance.getConnections().isEmpty();
    }

    @Override
    public void onStart() {
        Lanrefen.LOG.info("bonelab link listening on 127.0.0.1:{}", getPort());
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // Web pages send an Origin; the viewer sends none.
        if (handshake.hasFieldValue("Origin")) {
            // Closes with policy-violation code 1008 before anything is sent.
            conn.close(CloseFrame.POLICY_VALIDATION, "no web pages");
            return;
        }
        Lanrefen.LOG.info("bonelab connected from {}", conn.getRemoteSocketAddress());
        // Backslashes are doubled so a name such as Local\LanrefenFrame stays a valid JSON string.
        conn.send(String.format(Locale.ROOT, "{\"t\":\"hello\",\"v\":1,\"shm\":\"%s\",\"pid\":%d}",
                FrameExporter.NAME.replace("\\", "\\\\"),
                ProcessHandle.current().pid()));
        // Game options belong to the client thread, so the mute is queued there rather than run on
        // this socket thread.
        Minecraft.getInstance().execute(() -> mute(true));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Lanrefen.LOG.info("bonelab disconnected ({} {})", code, reason);
        // connected() is read again when the client thread runs this, so volume only comes back
        // once no connection is left.
        Minecraft.getInstance().execute(() -> mute(connected()));
    }

    /**
     * While BONELAB is connected Minecraft is silent: master goes to zero,
     * and whatever the player had is given back once it disconnects.
     */
    private static void mute(boolean on) {
        OptionInstance<Double> master = Minecraft.getInstance().options
                .getSoundSourceOptionInstance(SoundSource.MASTER);
        // The mutedFrom < 0 guard makes a second mute(true) a no-op, so the saved volume is never
        // overwritten with the 0 just set.
        if (on && mutedFrom < 0) {
            mutedFrom = master.get();
            master.set(0.0);
            Lanrefen.LOG.info("muted Minecraft while BONELAB is connected (master volume was {})", mutedFrom);
        } else if (!on && mutedFrom >= 0) {
            master.set(mutedFrom);
            mutedFrom = -1;
            Lanrefen.LOG.info("Minecraft's volume is back");
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            // Malformed JSON, a non-object, a missing field or a wrong type all throw
            // RuntimeExceptions that the catch below logs, and the client gets no reply.
            JsonObject m = JsonParser.parseString(message).getAsJsonObject();
            switch (m.get("t").getAsString()) {
                case "hello" -> Lanrefen.LOG.info("bonelab says hello: {}", message);
                case "punch" -> {
                    if (!m.has("cell")) {
                        send(conn, "{\"t\":\"miss\",\"why\":\"no cell: update the Bonelab mod\"}");
                        return;
                    }
                    // Needs at least three integers, and any extra elements are ignored.
                    int[] cell = cell(m.getAsJsonArray("cell"));
                    String block = m.has("hint") ? m.get("hint").getAsString() : "minecraft:stone";
                    String tool = m.has("tool") ? m.get("tool").getAsString() : "hand";
                    // An explicit ticks value wins; otherwise it is 8*v/3 with v defaulting to 3,
                    // clamped to 1..24: v=3 gives 8, v=6 gives 16, v=12 gives 32 clamped to 24,
                    // and v=0.1 gives 1.
                    float ticks = m.has("ticks") ? m.get("ticks").getAsFloat()
                            : (float) Math.min(24, Math.max(1, 8 * (m.has("v") ? m.get("v").getAsDouble() : 3.0) / 3.0));
                    String hand = m.has("hand") ? m.get("hand").getAsString() : "R";
                    // PunchMiner.hit runs on the server thread and may reply through the callback,
                    // which goes through send's open check.
                    onServer(conn, server -> PunchMiner.hit(server, cell, block, tool, ticks, hand, reply -> send(conn, reply)));
                }
                case "blockinfo" -> {
                    String block = m.get("block").getAsString();
                    onServer(conn, server -> send(conn, PunchMiner.info(server, block)));
                }
                case "tex" -> {
                    String block = m.get("block").getAsString();
                    // Built on the client thread.
                    Minecraft.getInstance().execute(() -> send(conn, BlockTextures.message(block)));
                }
                case "sound" -> {
                    String event = m.get("event").getAsString();
                    // Built on the client thread.
                    Minecraft.getInstance().execute(() -> send(conn, BlockSounds.message(event)));
                }
                // Unknown types get no reply.
                default -> Lanrefen.LOG.debug("unknown bonelab message {}", message);
            }
        } catch (RuntimeException e) {
            // Only the first 200 characters are logged, so a huge message can't flood the log.
            Lanrefen.LOG.warn("bad bonelab message {}: {}", message.length() > 200 ? message.substring(0, 200) : message, e.toString());
        }
    }

    private static void onServer(WebSocket conn, Consumer<MinecraftServer> action) {
        // Null when no singleplayer world is loaded, for example on the title screen or in
        // multiplayer.
        IntegratedServer server = Minecraft.getInstance().getSingleplayerServer();
        if (server == null) {
            send(conn, "{\"t\":\"miss\",\"why\":\"no singleplayer world open\"}");
            return;
        }
        // Queued on the server thread, so the action runs later and not on this socket thread.
        server.execute(() -> action.accept(server));
    }

    private static void send(WebSocket conn, String message) {
        // A reply that arrives after the client has left is simply dropped.
        if (conn.isOpen()) {
            conn.send(message);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        Lanrefen.LOG.warn("bonelab link error", e);
    }

    private static int[] cell(JsonArray a) {
        return new int[]{a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt()};
    }
}
