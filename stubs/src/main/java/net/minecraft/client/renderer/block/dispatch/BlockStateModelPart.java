/*
 * Stand-in for Minecraft's BlockStateModelPart: a model part's quads by face.
 */
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

public record BlockStateModelPart(Map<Direction, List<BakedQuad>> quads) {
    public List<BakedQuad> getQuads(Direction direction) {
        return quads.getOrDefault(direction, List.of());
    }
}
