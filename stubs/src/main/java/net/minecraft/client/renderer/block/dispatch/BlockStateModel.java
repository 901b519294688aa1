/*
 * Stand-in for Minecraft's BlockStateModel: a block's model parts and particle material.
 */
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.RandomSource;

public record BlockStateModel(BakedQuad.MaterialInfo particleMaterial, List<BlockStateModelPart> parts) {
    public void collectParts(RandomSource random, List<BlockStateModelPart> out) {
        out.addAll(parts);
    }
}
