/*
 * Turns a texture key into a JSON message carrying square RGBA pixels. message dispatches on the
 * key's prefix: destroy stages, particles and items are read straight from resource PNGs, while a
 * plain block id goes through its baked block-state model, whose quads for one face are tinted by
 * the block's colour source and layered with source-over blending. read keeps only the top-left
 * square of each image, rgba flips rows bottom-up and base64-encodes them, and any failure yields
 * a message with zero size and null pixels.
 */
package dev.lanrefen.client;

import com.mojang.blaze3d.platform.NativeImage;

import dev.lanrefen.Lanrefen;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** Reads block, item, particle and destroy-stage textures and encodes them as RGBA messages. */
final class BlockTextures {
    private BlockTextures() {
    }

    static String message(String key) {
        Image img = null;
        try {
            /* Keys: destroy:N, particle:name, item:name, or block id with an optional |face. */
            if (key.startsWith("destroy:")) {
                // destroy:N needs an integer suffix; anything else throws, is logged by the catch
                // and ends in the empty reply.
                img = read(Identifier.withDefaultNamespace("textures/block/destroy_stage_" + Integer.parseInt(key.substring(8)) + ".png"));
            } else if (key.startsWith("particle:")) {
                img = read(Identifier.withDefaultNamespace("textures/particle/" + key.substring(9) + ".png"));
            } else if (key.startsWith("item:")) {
                img = read(Identifier.withDefaultNamespace("textures/item/" + key.substring(5) + ".png"));
            } else {
                int bar = key.indexOf('|');
                // Without a bar the +x (east) face is used; e.g. "minecraft:oak_log|+y" reads the
                // top face.
                img = blockFace(bar < 0 ? key : key.substring(0, bar), bar < 0 ? "+x" : key.substring(bar + 1));
            }
        } catch (Exception e) {
            Lanrefen.LOG.warn("texture {}: {}", key, e.toString());
        }
        if (img == null) {
            Lanrefen.LOG.warn("no texture for {}", key);
            // w and h of 0 with null rgba signal that no texture was found.
            return "{\"t\":\"tex\",\"block\":\"" + key + "\",\"w\":0,\"h\":0,\"rgba\":null}";
        }
        // Width and height are both size because every Image is square.
        return "{\"t\":\"tex\",\"block\":\"" + key + "\",\"w\":" + img.size + ",\"h\":" + img.size
                + ",\"rgba\":\"" + rgba(img) + "\"}";
    }

    /**
     * Square grid of size by size pixels, row-major, treated as ARGB by tinted, over and rgba.
     */
    private record Image(int[] argb, int size) {
    }

    /** Face label to block face; anything unknown is SOUTH. */
    static Direction direction(String face) {
        // Labels are matched exactly and case-sensitively; "-z" and any unrecognised label both
        // give SOUTH.
        return switch (face) {
            case "+x" -> Direction.EAST;
            case "-x" -> Direction.WEST;
            case "+y" -> Direction.UP;
            case "-y" -> Direction.DOWN;
            case "+z" -> Direction.NORTH;
            default -> Direction.SOUTH;
        };
    }

    private static Image blockFace(String block, String face) {
        Identifier id = Identifier.tryParse(block);
        // Unparsable or unregistered ids give null, which message turns into the empty reply.
        if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) return null;
        Minecraft mc = Minecraft.getInstance();
        BlockState state = BuiltInRegistries.BLOCK.getValue(id).defaultBlockState();
        // Only the default state's model is used, so property variants such as facing or age are
        // not shown.
        BlockStateModel model = mc.getModelManager().getBlockStateModelSet().get(state);
        // The "particle" face returns the model's particle sprite, tinted with the terrain
        // particle colour only for ids that tintsParticle matches.
        if ("particle".equals(face)) {
            Image img = sprite(model.particleMaterial().sprite());
            return img != null && tintsParticle(block) ? tinted(img, tint(mc, state, 0, true)) : img;
        }
        List<BlockStateModelPart> parts = new ArrayList<>();
        // A fixed seed makes randomised models pick the same parts on every call, so repeated
        // requests for a block return identical images.
        model.collectParts(RandomSource.create(42L), parts);
        Direction dir = direction(face);
        /* Layer the quads of every part that face this side. */
        int[] out = null;
        int size = 0;
        for (BlockStateModelPart part : parts) {
            for (BakedQuad quad : part.getQuads(dir)) {
                Image img = sprite(quad.materialInfo().sprite());
                if (img == null) continue;
                /* Tinted quads take the colour at the player's position. */
                if (quad.materialInfo().isTinted()) {
                    img = tinted(img, tint(mc, state, quad.materialInfo().tintIndex(), false));
                }
                // The first readable sprite fixes the canvas size; out starts fully transparent,
                // so over copies the first layer through.
                if (out == null) {
                    out = new int[img.size * img.size];
                    size = img.size;
                }
                /* Layers of another size than the first are skipped. */
                if (img.size == size) over(out, img.argb);
            }
        }
        // If no quad on this side had a readable sprite, the untinted particle sprite stands in.
        return out != null ? new Image(out, size) : sprite(model.particleMaterial().sprite());
    }

    /* Blocks whose particles get a grass/foliage tint. */
    private static boolean tintsParticle(String block) {
        // Plain substring tests on the id: e.g. "minecraft:oak_leaves" and "minecraft:short_grass"
        // match, while "minecraft:grass_block" does not, as it does not end in grass.
        return block.contains("leaves") || block.endsWith("grass") || block.contains("vine") || block.contains("fern");
    }

    /** @param particle use the terrain particle colour instead of the in-world one. */
    private static int tint(Minecraft mc, BlockState state, int index, boolean particle) {
        // No tint source for this index means no tint, signalled as opaque white, which tinted
        // treats as a no-op.
        BlockTintSource source = mc.getBlockColors().getTintSource(state, index);
        if (source == null) return 0xFFFFFFFF;
        if (mc.level != null && mc.player != null) {
            BlockPos at = mc.player.blockPosition();
            // In a world, the colour is sampled at the player's own position rather than at any
            // placed block.
            return particle ? source.colorAsTerrainParticle(state, mc.level, at)
                    : source.colorInWorld(state, mc.level, at);
        }
        return source.color(state); /* no world: the block's default colour */
    }

    private static Image tinted(Image img, int rgb) {
        // Opaque white would multiply every channel by 255/255, so the image is returned as is
        // instead of copied.
        if (rgb == 0xFFFFFFFF) return img;
        // Only the tint's RGB bytes are used; its alpha byte is ignored.
        int tr = (rgb >> 16) & 255, tg = (rgb >> 8) & 255, tb = rgb & 255;
        int[] out = new int[img.argb.length];
        for (int i = 0; i < out.length; i++) {
            int p = img.argb[i];
            // Each channel is multiplied by the tint channel and divided by 255 while alpha is
            // kept; e.g. 128 under tint 145 becomes 128*145/255 = 72.
            int r = ((p >> 16) & 255) * tr / 255, g = ((p >> 8) & 255) * tg / 255, b = (p & 255) * tb / 255;
            out[i] = (p & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
        return new Image(out, img.size);
    }

    /** Straight-alpha source-over in place. */
    private static void over(int[] dst, int[] src) {
        // Fully transparent source pixels leave dst as is, fully opaque ones replace it, and the
        // rest blend with integer arithmetic.
        for (int i = 0; i < dst.length; i++) {
            int s = src[i], sa = s >>> 24;
            if (sa == 0) continue;
            if (sa == 255) {
                dst[i] = s;
                continue;
            }
            // Destination alpha is scaled by the source's leftover coverage; e.g. source alpha 128
            // over an opaque pixel gives da = 255*127/255 = 127 and oa = 255, so each colour is
            // (s*128 + d*127)/255. oa is at least 1 because sa is non-zero, so the divisions never
            // divide by zero.
            int d = dst[i], da = (d >>> 24) * (255 - sa) / 255, oa = sa + da;
            int r = (((s >> 16) & 255) * sa + ((d >> 16) & 255) * da) / oa;
            int g = (((s >> 8) & 255) * sa + ((d >> 8) & 255) * da) / oa;
            int b = ((s & 255) * sa + (d & 255) * da) / oa;
            dst[i] = (oa << 24) | (r << 16) | (g << 8) | b;
        }
    }

    private static Image sprite(TextureAtlasSprite sprite) {
        Identifier name = sprite.contents().name();
        // Atlas sprite names map back to their source PNG under textures/, e.g.
        // minecraft:block/stone to minecraft:textures/block/stone.png; the atlas itself is not
        // read.
        return read(Identifier.fromNamespaceAndPath(name.getNamespace(), "textures/" + name.getPath() + ".png"));
    }

    private static Image read(Identifier id) {
        Optional<Resource> r = Minecraft.getInstance().getResourceManager().getResource(id);
        if (r.isEmpty()) return null;
        try (InputStream in = r.get().open(); NativeImage image = NativeImage.read(in)) {
            // A 16 by 512 image gives size 16, its top 16 rows, which is the first frame of a
            // vertical animation strip.
            int size = Math.min(image.getWidth(), image.getHeight()); /* animation sheets: first frame */
            int[] argb = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) argb[y * size + x] = image.getPixel(x, y);
            }
            return new Image(argb, size);
        } catch (Exception e) {
            // Failures return null without logging; message logs the missing texture instead.
            return null;
        }
    }

    /** ARGB pixels to base64 RGBA bytes, rows bottom-up. */
    private static String rgba(Image img) {
        int size = img.size;
        // Four bytes per pixel: a 16 by 16 image gives 1024 bytes, 1368 base64 characters.
        byte[] out = new byte[size * size * 4];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int p = img.argb[y * size + x];
                // Output row size-1-y receives input row y, so the image's top row lands last in
                // the buffer, with bytes in R, G, B, A order.
                int o = ((size - 1 - y) * size + x) * 4;
                out[o] = (byte) (p >> 16);
                out[o + 1] = (byte) (p >> 8);
                out[o + 2] = (byte) p;
                out[o + 3] = (byte) (p >>> 24);
            }
        }
        return Base64.getEncoder().encodeToString(out);
    }
}
