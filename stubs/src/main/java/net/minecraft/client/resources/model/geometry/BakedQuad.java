/*
 * Stand-in for Minecraft's BakedQuad: one face of a model, with its sprite and tint index
 * (-1 for none).
 */
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public record BakedQuad(MaterialInfo materialInfo) {
    public record MaterialInfo(TextureAtlasSprite sprite, int tintIndex) {
        public boolean isTinted() {
            return tintIndex >= 0;
        }
    }
}
