/*
 * Stand-in for Minecraft's ModelManager: a cube model for each registered block, its faces'
 * sprites named after the block, but for grass_block (tinted top, side with a tinted overlay,
 * dirt bottom and particle), oak_log (top and side) and short_grass (tinted).
 */
package net.minecraft.client.resources.model;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ModelManager {
    private final Map<BlockState, BlockStateModel> models = new HashMap<>();

    /**
     * Only each block's default state gets a model here, whereas the game bakes a model for every
     * state from the resource pack's blockstate and model files.
     */
    public ModelManager() {
        for (Block block : BuiltInRegistries.BLOCK.values()) {
            models.put(block.defaultBlockState(), model(BuiltInRegistries.BLOCK.getKey(block).getPath()));
        }
    }

    public Map<BlockState, BlockStateModel> getBlockStateModelSet() {
        return models;
    }

    private static BlockStateModel model(String name) {
        return switch (name) {
            case "grass_block" -> cube("dirt", List.of(quad("grass_block_top", 0)), List.of(quad("dirt", -1)),
                    List.of(quad("grass_block_side", -1), quad("grass_block_side_overlay", 0)));
            case "oak_log" -> cube(name, List.of(quad("oak_log_top", -1)), List.of(quad("oak_log_top", -1)),
                    List.of(quad(name, -1)));
            // short_grass is a full tinted cube here, whereas the game draws it as two crossed
            // planes.
            case "short_grass" -> cube(name, List.of(quad(name, 0)), List.of(quad(name, 0)), List.of(quad(name, 0)));
            default -> cube(name, List.of(quad(name, -1)), List.of(quad(name, -1)), List.of(quad(name, -1)));
        };
    }

    private static BakedQuad quad(String sprite, int tintIndex) {
        return new BakedQuad(new BakedQuad.MaterialInfo(TextureAtlasSprite.block(sprite), tintIndex));
    }

    private static BlockStateModel cube(String particle, List<BakedQuad> top, List<BakedQuad> bottom, List<BakedQuad> side) {
        Map<Direction, List<BakedQuad>> quads = new EnumMap<>(Direction.class);
        for (Direction d : Direction.values()) quads.put(d, d == Direction.UP ? top : d == Direction.DOWN ? bottom : side);
        return new BlockStateModel(quad(particle, -1).materialInfo(), List.of(new BlockStateModelPart(quads)));
    }
}
