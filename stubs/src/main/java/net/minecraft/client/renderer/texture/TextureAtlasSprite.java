/*
 * Stand-in for Minecraft's TextureAtlasSprite: a texture in the block atlas, known by its name
 * (e.g. minecraft:block/stone).
 */
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Contents contents) {
    public static TextureAtlasSprite block(String name) {
        return new TextureAtlasSprite(new Contents(Identifier.withDefaultNamespace("block/" + name)));
    }

    public record Contents(Identifier name) {
    }
}
