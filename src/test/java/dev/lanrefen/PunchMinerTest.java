/*
 * PunchMiner through the stand-in server and player, with the server hooks Lanrefen registers.
 */
package dev.lanrefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PunchMinerTest {
    private final MinecraftServer server = new MinecraftServer();
    private ServerPlayer player;

    @BeforeAll
    static void hooks() {
        new Lanrefen().onInitialize();
    }

    @BeforeEach
    void join() {
        PunchMiner.reset();
        player = player(false);
    }

    private ServerPlayer player(boolean creative) {
        server.getPlayerList().getPlayers().clear();
        ServerPlayer p = new ServerPlayer(new Level(List.of()), new BlockPos(0, -64, 0), creative);
        server.getPlayerList().getPlayers().add(p);
        return p;
    }

    private String hit(String block, String tool, float ticks) {
        List<String> replies = new ArrayList<>();
        PunchMiner.hit(server, new int[]{1, 2, 3}, block, tool, ticks, "L", replies::add);
        return replies.get(0);
    }

    @Test
    void hitsAddUpToABreakByTool() {
        assertTrue(hit("minecraft:stone", "hand", 20).contains("\"progress\":0.133,\"broken\":false"));
        PunchMiner.reset();
        assertTrue(hit("minecraft:stone", "pickaxe", 3).contains("\"progress\":0.400,\"broken\":false"));
        assertTrue(hit("minecraft:stone", "best", 3).contains("\"progress\":0.800,\"broken\":false"));
        assertTrue(hit("minecraft:stone", "pickaxe", 3).contains("\"progress\":1.000,\"broken\":true"));
        // The broken block's entry is gone: the next hit starts from zero.
        assertTrue(hit("minecraft:stone", "axe", 20).contains("\"progress\":0.133"));
        assertEquals(5, player.swings);
        assertEquals(InteractionHand.OFF_HAND, player.swung);
    }

    @Test
    void unbreakableInstantAndFallbacks() {
        String bedrock = hit("minecraft:bedrock", "pickaxe", 100);
        assertTrue(bedrock.contains("\"unbreakable\":true") && bedrock.contains("\"progress\":0,"), bedrock);
        assertEquals(0, player.swings);
        assertTrue(hit("minecraft:short_grass", "hand", 0).contains("\"broken\":true"));
        assertTrue(hit("no such block", "hand", 1).contains("\"block\":\"minecraft:stone\""));
        player(true);
        assertTrue(hit("minecraft:stone", "hand", 0).contains("\"broken\":true"));
        server.getPlayerList().getPlayers().clear();
        assertEquals("{\"t\":\"miss\",\"why\":\"no player\",\"cell\":[1,2,3]}", hit("minecraft:stone", "hand", 1));
    }

    @Test
    void damageDecaysAfter100TicksAndServerStopClearsIt() {
        hit("minecraft:stone", "pickaxe", 3);
        for (int i = 0; i < 100; i++) server.tickServer();
        assertTrue(hit("minecraft:stone", "pickaxe", 0).contains("\"progress\":0.400"));
        for (int i = 0; i < 101; i++) server.tickServer();
        assertTrue(hit("minecraft:stone", "pickaxe", 3).contains("\"progress\":0.400"));
        server.stopServer();
        assertTrue(hit("minecraft:stone", "pickaxe", 3).contains("\"progress\":0.400"));
    }
}
