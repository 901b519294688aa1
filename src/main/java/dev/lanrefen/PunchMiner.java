/*
 * Keeps mining progress per block, keyed by packed block coordinates, and answers each hit with a
 * JSON message. hit resolves the block id (falling back to stone), reads hardness through the
 * first online player, adds damage scaled by the hit's ticks, and removes the entry once progress
 * reaches 1. tick prunes entries idle for more than DECAY_TICKS server ticks, and reset empties
 * the map. All three work on one static HashMap with no locking. info reuses the same block lookup
 * and sound fragment for a read-only description.
 */
package dev.lanrefen;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

/** Server-side mining: tracks per-block damage progress and answers hits with the block's state and sound cues. */
public final class PunchMiner {
    /**
     * Entries untouched for more than this many server ticks (100, five seconds at 20 ticks per
     * second) are dropped by tick, so progress on an abandoned block starts again from zero.
     */
    private static final int DECAY_TICKS = 100;
    /**
     * An entry exists only from a block's first hit until it breaks, decays or reset runs.
     */
    private static final Map<Long, Damage> damage = new HashMap<>();

    private PunchMiner() {}

    /**
     * Progress counts toward breaking at 1.0 and can overshoot before removal; lastHit is the
     * server tick of the latest hit, used for decay.
     */
    private static final class Damage {
        float progress;
        int lastHit;
    }

    /**
     * Expects at least three ints x, y, z; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private static long key(int[] c) {
        return BlockPos.asLong(c[0], c[1], c[2]);
    }

    /**
     * A block was punched: add damage (or break at once in creative or for zero hardness) and answer
     * with the progress and sound cues.
     * Answer: {@code {"t":"mined","block","progress","broken","unbreakable"?,"cell","sound"}}.
     */
    public static void hit(MinecraftServer server, int[] cell, String block, String tool, float ticks, String hand,
                Consumer<String> reply) {
        ServerPlayer player = player(server);
        BlockState state = state(block);
        // The reply names the resolved block, so an unknown or air id is reported as
        // minecraft:stone.
        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        String cellJson = String.format(Locale.ROOT, ",\"cell\":[%d,%d,%d]", cell[0], cell[1], cell[2]);
        // Without a player there is no level to read hardness from, so the hit is answered as a
        // miss and no damage is recorded.
        if (player == null) {
            reply.accept("{\"t\":\"miss\",\"why\":\"no player\"" + cellJson + "}");
            return;
        }
        BlockPos at = player.blockPosition();
        // Hardness is read with the player's level and the player's own position, not the hit
        // cell.
        float hardness = state.getDestroySpeed(player.level(), at);
        // Negative hardness (such as bedrock's -1) marks an unbreakable block: the reply goes out
        // without a swing or any stored damage.
        if (hardness < 0.0F) {
            reply.accept(String.format(Locale.ROOT,
                    "{\"t\":\"mined\",\"block\":\"%s\",\"progress\":0,\"broken\":false,\"unbreakable\":true%s%s}",
                    id, cellJson, sounds(state)));
            return;
        }
        // Hand "L" swings the off hand; any other value, null included, swings the main hand.
        player.swing("L".equals(hand) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
        Damage dmg = damage.computeIfAbsent(key(cell), k -> new Damage());
        // Refreshing lastHit on every hit keeps the entry from decaying while the block is being
        // worked.
        dmg.lastHit = server.getTickCount();
        // Creative instabuild or zero hardness breaks in one hit whatever the tool and ticks.
        if (player.getAbilities().instabuild || hardness == 0.0F) {
            dmg.progress = 1.0F;
        } else {
            // Negative ticks are clamped to 0 so a hit never lowers progress; e.g. stone (hardness
            // 1.5) with an empty hand gains 1/1.5/100 ≈ 0.0067 per tick, so 20 ticks add about
            // 0.133.
            dmg.progress += perTick(state, hardness, tool) * Math.max(0.0F, ticks);
        }
        boolean broken = dmg.progress >= 1.0F;
        // Removing the broken entry makes the next hit on that cell start from zero; the reply
        // still reports the final progress capped at 1.
        if (broken) damage.remove(key(cell));
        reply.accept(String.format(Locale.ROOT,
                "{\"t\":\"mined\",\"block\":\"%s\",\"progress\":%.3f,\"broken\":%b%s%s}",
                id, Math.min(1.0F, dmg.progress), broken, cellJson, sounds(state)));
    }

    /** Vanilla-formula damage per tick: empty hand always counts; pickaxe/axe/shovel by key; "best" = max of all three. */
    private static float perTick(BlockState state, float hardness, String tool) {
        // Any other key gives no tools, leaving only the empty-hand rate; a null tool throws
        // NullPointerException from the switch.
        List<Item> tools = switch (tool) {
            case "axe" -> List.of(Items.IRON_AXE);
            case "pickaxe" -> List.of(Items.IRON_PICKAXE);
            case "shovel" -> List.of(Items.IRON_SHOVEL);
            case "best" -> List.of(Items.IRON_PICKAXE, Items.IRON_AXE, Items.IRON_SHOVEL);
            default -> List.of();
        };
        // Starting from the empty hand means a listed tool can never make the rate lower than no
        // tool.
        float best = progress(state, hardness, ItemStack.EMPTY);
        for (Item item : tools) best = Math.max(best, progress(state, hardness, new ItemStack(item)));
        return best;
    }

    /**
     * Speed divided by hardness, then by 30 if the stack can harvest the block or 100 if not; e.g.
     * an iron pickaxe on stone has speed 6 and harvests, giving 6/1.5/30 ≈ 0.133 per tick, about 8
     * ticks to break. No enchantment, effect or underwater terms enter the rate.
     */
    private static float progress(BlockState state, float hardness, ItemStack stack) {
        float speed = stack.isEmpty() ? 1.0F : stack.getDestroySpeed(state);
        // A block with no tool requirement is harvestable by anything, the empty hand included;
        // otherwise the stack must be non-empty and the correct tool.
        boolean harvests = !state.requiresCorrectToolForDrops()
                || !stack.isEmpty() && stack.isCorrectToolForDrops(state);
        return speed / hardness / (harvests ? 30.0F : 100.0F);
    }

    /** Hardness, explosion resistance and sound cues of a block. */
    public static String info(MinecraftServer server, String block) {
        BlockState state = state(block);
        ServerPlayer player = player(server);
        // With no player the hardness is reported as 1.0 rather than the block's own value.
        float hardness = player == null ? 1.0F : state.getDestroySpeed(player.level(), player.blockPosition());
        return String.format(Locale.ROOT, "{\"t\":\"blockinfo\",\"block\":\"%s\",\"hardness\":%.3f,\"resistance\":%.3f%s}",
                BuiltInRegistries.BLOCK.getKey(state.getBlock()), hardness,
                state.getBlock().getExplosionResistance(), sounds(state));
    }

    /** The block's hit, break and place sound events with volume and pitch, as a JSON fragment. */
    private static String sounds(BlockState state) {
        SoundType sound = state.getSoundType();
        // The leading comma lets hit and info append this fragment as the last member of their
        // JSON object.
        return String.format(Locale.ROOT,
                ",\"sound\":{\"hit\":\"%s\",\"break\":\"%s\",\"place\":\"%s\",\"volume\":%.3f,\"pitch\":%.3f}",
                sound.getHitSound().location(), sound.getBreakSound().location(), sound.getPlaceSound().location(),
                sound.getVolume(), sound.getPitch());
    }

    private static BlockState state(String block) {
        // A null, unparsable, unregistered or air id all fall back to stone, so callers always get
        // a non-air state.
        Identifier id = block == null ? null : Identifier.tryParse(block);
        if (id != null && BuiltInRegistries.BLOCK.containsKey(id)) {
            // Only the default state is used, so hardness or sound that depends on block
            // properties is not reflected.
            BlockState s = BuiltInRegistries.BLOCK.getValue(id).defaultBlockState();
            if (!s.isAir()) return s;
        }
        return Blocks.STONE.defaultBlockState();
    }

    /** Drop damage that has not been hit for longer than the decay time. */
    public static void tick(MinecraftServer server) {
        // Returns before reading the tick count when nothing is tracked.
        if (damage.isEmpty()) return;
        int now = server.getTickCount();
        // An entry last hit at tick 1000 survives through tick 1100 and is removed at 1101, once
        // the difference exceeds 100.
        damage.entrySet().removeIf(e -> now - e.getValue().lastHit > DECAY_TICKS);
    }

    /** Damage must not outlive the server: the same block coordinates refer to whatever the next world holds there. */
    public static void reset() {
        damage.clear();
    }

    /** The first online player, or null when there is none. */
    public static ServerPlayer player(MinecraftServer server) {
        // Every query acts for the first listed player; with several online the others are never
        // used.
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        return players.isEmpty() ? null : players.get(0);
    }
}
