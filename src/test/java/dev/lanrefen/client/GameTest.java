/*
 * The whole mod through the stand-in game as the README starts it: a separate JVM running the
 * loader stand-in with the mod on its class path, and a WebSocket client on 127.0.0.1.
 */
package dev.lanrefen.client;

import static java.lang.foreign.ValueLayout.JAVA_INT_UNALIGNED;
import static java.lang.foreign.ValueLayout.JAVA_LONG_UNALIGNED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.foreign.Arena;
import java.lang.foreign.MemorySegment;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import net.minecraft.core.Direction;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameTest {
    @TempDir
    static Path gameDir;
    private static Game game;

    /** One game process, its port, its shared memory file and its log. */
    record Game(Process process, int port, Path shm, Path log) {
        static Game start(String... args) throws Exception {
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            List<String> command = Stream.concat(Stream.of(ProcessHandle.current().info().command().get(),
                    "-Dlanrefen.devWorld=dev", "-Dlanrefen.port=" + port, "-Dlanrefen.shm=Local\\lanrefen-test-" + port,
                    "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.Launch",
                    "--gameDir", gameDir.toString(), "--assetsDir", "src/test/resources/assets"), Stream.of(args)).toList();
            Path log = Files.createTempFile(gameDir, "game", ".log");
            Game game = new Game(new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start(),
                    port, Path.of("/dev/shm/lanrefen-test-" + port), log);
            game.await("dev world: ", 1);
            return game;
        }

        long count(String text) throws Exception {
            return Files.readAllLines(log).stream().filter(l -> l.contains(text)).count();
        }

        void await(String text, long times) throws Exception {
            for (int i = 0; i < 200 && count(text) < times; i++) Thread.sleep(50);
            assertTrue(count(text) >= times, text + " not in " + Files.readString(log));
        }

        MemorySegment frames() throws Exception {
            try (FileChannel channel = FileChannel.open(shm)) {
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size(), Arena.ofAuto());
            }
        }

        void stop() throws Exception {
            process.destroy();
            process.waitFor();
            Files.deleteIfExists(shm);
        }
    }

    /** A WebSocket client that keeps what it is sent; the hello comes first. */
    static final class Link extends WebSocketClient implements AutoCloseable {
        final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        final JsonObject hello;

        Link(Game game) throws Exception {
            super(new URI("ws://127.0.0.1:" + game.port));
            connectBlocking(5, TimeUnit.SECONDS);
            hello = ask(null);
        }

        JsonObject ask(String message) throws InterruptedException {
            if (message != null) send(message);
            return JsonParser.parseString(replies.poll(5, TimeUnit.SECONDS)).getAsJsonObject();
        }

        @Override public void onMessage(String message) { replies.add(message); }
        @Override public void onOpen(ServerHandshake handshake) { }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception e) { }
    }

    @BeforeAll
    static void start() throws Exception {
        game = Game.start();
        Thread.sleep(500);
        assertFalse(Files.exists(game.shm), "nothing is exported while nobody is connected");
    }

    @AfterAll
    static void stop() throws Exception {
        game.stop();
    }

    @Test
    void clientStartSavesOptionsAndCreatesTheDevWorld() throws Exception {
        List<String> options = Files.readAllLines(gameDir.resolve("options.txt"));
        assertTrue(options.contains("pauseOnLostFocus:false") && options.contains("inactivityFpsLimit:minimized"));
        String level = Files.readString(gameDir.resolve("saves/dev/level.dat"));
        assertTrue(level.contains("layers=minecraft\\:bedrock*1,minecraft\\:dirt*2,minecraft\\:grass_block*1"), level);
        assertTrue(level.contains("gameType=survival") && level.contains("seed=0"), level);
    }

    @Test
    void secondStartOpensTheWorldAndAnOversizeWindowExportsNothing() throws Exception {
        Game second = Game.start("--width", "2561", "--height", "1440");
        try (Link link = new Link(second)) {
            second.await("is bigger than 2560x1440", 1);
            assertEquals(1, second.count("dev world: opening dev"));
            assertEquals(0L, second.frames().get(JAVA_LONG_UNALIGNED, 32));
        } finally {
            second.stop();
        }
    }

    @Test
    void helloMutesUntilTheLastClientLeaves() throws Exception {
        long muted = game.count("muted Minecraft");
        game.await("Minecraft's volume is back", muted);
        HttpClient.newHttpClient().newWebSocketBuilder().header("Origin", "https://example.com")
                .buildAsync(URI.create("ws://127.0.0.1:" + game.port), new WebSocket.Listener() { }).join();
        game.await("bonelab disconnected (1008 no web pages)", 1);
        try (Link link = new Link(game)) {
            assertEquals("Local\\" + game.shm.getFileName(), link.hello.get("shm").getAsString());
            assertEquals(game.process.pid(), link.hello.get("pid").getAsLong());
            link.send("{\"t\":\"hello\",\"v\":1}");
            link.send("not json");
            game.await("muted Minecraft while BONELAB is connected (master volume was 1.0)", muted + 1);
            game.await("bonelab says hello", 1);
            game.await("bad bonelab message not json", 1);
            assertEquals(muted, game.count("Minecraft's volume is back"));
        }
        game.await("Minecraft's volume is back", muted + 1);
    }

    @Test
    void punchAndBlockinfo() throws Exception {
        try (Link link = new Link(game)) {
            String punch = "{\"t\":\"punch\",\"cell\":[5,-61,5],\"hint\":\"minecraft:stone\",\"tool\":\"pickaxe\",\"v\":1.125}";
            assertEquals(0.4, link.ask(punch).get("progress").getAsDouble(), 1e-3);
            assertEquals(0.8, link.ask(punch).get("progress").getAsDouble(), 1e-3);
            assertTrue(link.ask(punch).get("broken").getAsBoolean());
            assertEquals("miss", link.ask("{\"t\":\"punch\"}").get("t").getAsString());
            JsonObject info = link.ask("{\"t\":\"blockinfo\",\"block\":\"minecraft:grass_block\"}");
            assertEquals(0.6, info.get("hardness").getAsDouble(), 1e-3);
            assertEquals("minecraft:block.grass.hit", info.getAsJsonObject("sound").get("hit").getAsString());
        }
    }

    @Test
    void textureIsTintedLayeredAndBottomUp() throws Exception {
        try (Link link = new Link(game)) {
            JsonObject tex = link.ask("{\"t\":\"tex\",\"block\":\"minecraft:grass_block|-z\"}");
            assertEquals(2, tex.get("w").getAsInt());
            // Bottom row first: the side alone; then the top row: the grass-tinted overlay,
            // opaque, then at half alpha over the side.
            assertEquals("866043ff866043ff485e2cff665e37ff",
                    HexFormat.of().formatHex(Base64.getDecoder().decode(tex.get("rgba").getAsString())));
            assertEquals(0, link.ask("{\"t\":\"tex\",\"block\":\"minecraft:no_such_block\"}").get("w").getAsInt());
            assertEquals(2, link.ask("{\"t\":\"tex\",\"block\":\"destroy:0\"}").get("w").getAsInt());
        }
    }

    @Test
    void faceLabels() {
        assertEquals(List.of(Direction.EAST, Direction.WEST, Direction.UP, Direction.DOWN, Direction.NORTH, Direction.SOUTH,
                Direction.SOUTH), Stream.of("+x", "-x", "+y", "-y", "+z", "-z", "x").map(BlockTextures::direction).toList());
    }

    @Test
    void soundDecodesEachVariantTo16BitPcm() throws Exception {
        try (Link link = new Link(game)) {
            JsonArray variants = link.ask("{\"t\":\"sound\",\"event\":\"minecraft:block.stone.hit\"}").getAsJsonArray("variants");
            assertEquals(2, variants.size());
            // 0.1 s mono at 22050 Hz, then 0.05 s stereo at 44100 Hz, both sines at half scale.
            for (int i = 0; i < 2; i++) {
                JsonObject v = variants.get(i).getAsJsonObject();
                ByteBuffer pcm = ByteBuffer.wrap(Base64.getDecoder().decode(v.get("pcm").getAsString())).order(ByteOrder.LITTLE_ENDIAN);
                assertEquals(i == 0 ? 22050 : 44100, v.get("rate").getAsInt());
                assertEquals(i + 1, v.get("channels").getAsInt());
                assertTrue(pcm.remaining() >= 2205 * (i + 1) * 2);
                int peak = 0;
                while (pcm.hasRemaining()) peak = Math.max(peak, pcm.getShort());
                assertEquals(16384, peak, 4096);
            }
            assertEquals(0.8, variants.get(1).getAsJsonObject().get("volume").getAsDouble(), 1e-3);
            assertEquals(0, link.ask("{\"t\":\"sound\",\"event\":\"minecraft:nothing\"}").getAsJsonArray("variants").size());
        }
    }

    @Test
    void framesReachSharedMemoryAtMost45ASecond() throws Exception {
        try (Link link = new Link(game)) {
            Thread.sleep(500);
            MemorySegment m = game.frames();
            assertEquals(0x52464342, m.get(JAVA_INT_UNALIGNED, 0));
            long first = m.get(JAVA_LONG_UNALIGNED, 32);
            Thread.sleep(1000);
            long second = m.get(JAVA_LONG_UNALIGNED, 32);
            assertTrue(first > 0 && second - first >= 10 && second - first <= 46, first + " then " + second);
            long desc = 256 + 64L * m.get(JAVA_INT_UNALIGNED, 40);
            assertEquals(0, m.get(JAVA_LONG_UNALIGNED, desc) & 1);
            assertEquals(854, m.get(JAVA_INT_UNALIGNED, desc + 8));
            assertEquals(480, m.get(JAVA_INT_UNALIGNED, desc + 12));
            // The last pixel has the world's colour, 0xFF78A7FF, as bytes R, G, B, A.
            long pixels = 4096 + 2560L * 1440 * 4 * m.get(JAVA_INT_UNALIGNED, 40);
            assertEquals(0xFFFFA778, m.get(JAVA_INT_UNALIGNED, pixels + 4 * (854 * 480 - 1)));
        }
    }
}
