/*
 * Builds a JSON sound message for a named sound event: it looks the event up in the client sound
 * manager, gathers its distinct variant sounds through collect, then decodes each OGG file in
 * variant into little-endian signed 16-bit PCM, sent as base64. Variants that cannot be found or
 * decoded are left out, so the variants array can be empty; that case is logged. One shared
 * RandomSource drives both group sampling and the per-variant volume and pitch draws.
 */
package dev.lanrefen.client;

import dev.lanrefen.Lanrefen;
import dev.lanrefen.client.mixin.WeighedSoundEventsAccessor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.client.sounds.Weighted;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.RandomSource;

/** Decodes the OGG variants of a sound event into base64 16-bit PCM messages. */
final class BlockSounds {
    private BlockSounds() {
    }

    /**
     * Shared by the sampling in collect and the volume and pitch draws in variant, so repeated
     * messages for one event can report different volume and pitch.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    static String message(String event) {
        // The event string is inserted into the JSON exactly as passed.
        StringBuilder sb = new StringBuilder("{\"t\":\"sound\",\"event\":\"").append(event).append("\",\"variants\":[");
        int n = 0;
        Identifier id = Identifier.tryParse(event);
        WeighedSoundEvents sounds = id == null ? null : Minecraft.getInstance().getSoundManager().getSoundEvent(id);
        if (sounds != null) {
            for (Sound sound : variants(sounds)) {
                String variant = variant(sound);
                // n counts only decoded variants, so commas go between them even when some
                // variants are skipped.
                if (variant != null) sb.append(n++ > 0 ? "," : "").append(variant);
            }
        }
        if (n == 0) Lanrefen.LOG.warn("no sound for {}", event);
        return sb.append("]}").toString();
    }

    /** All files one event can play, in listed order, without duplicates. */
    private static List<Sound> variants(WeighedSoundEvents sounds) {
        /* Variants are random picks at play time; collect them by location to show the pool. */
        Map<Identifier, Sound> out = new LinkedHashMap<>();
        // Keying by location means two entries pointing to the same file yield one variant, the
        // first one met.
        collect(sounds, out, 0);
        return new ArrayList<>(out.values());
    }

    private static void collect(Weighted<Sound> entry, Map<Identifier, Sound> out, int depth) {
        /* Groups can contain groups; recursion depth is capped. */
        if (depth > 4) return;
        // Entries five or more levels below the top event never reach here; a Sound is a leaf and
        // keeps the first entry seen for its location.
        if (entry instanceof Sound sound) {
            out.putIfAbsent(sound.getLocation(), sound);
        } else if (entry instanceof WeighedSoundEvents events) {
            // The mixin accessor exposes the group's entry list, and each child is walked one
            // level deeper.
            for (Weighted<Sound> e : ((WeighedSoundEventsAccessor) (Object) events).lanrefen$list()) {
                collect(e, out, depth + 1);
            }
        } else {
            /* Other entries: sample them a few times to gather their variants. */
            for (int i = 0; i < 16; i++) {
                // Sixteen random draws can miss rare variants; draws returning null are ignored.
                Sound picked = entry.getSound(RANDOM);
                if (picked != null) out.putIfAbsent(picked.getLocation(), picked);
            }
        }
    }

    private static String variant(Sound sound) {
        // A missing resource yields null, so this variant is omitted from the message.
        Optional<Resource> r = Minecraft.getInstance().getResourceManager().getResource(sound.getPath());
        if (r.isEmpty()) return null;
        // Both streams close on leaving the try, including when decoding fails.
        try (InputStream in = r.get().open(); JOrbisAudioStream ogg = new JOrbisAudioStream(in)) {
            AudioFormat format = ogg.getFormat();
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            // readChunk returns false at the end of the stream; the empty loop body keeps pulling
            // chunks until then.
            while (ogg.readChunk(sample -> {
                // Each float sample is clamped to [-1, 1], scaled to signed 16-bit and written low
                // byte first; e.g. 0.5 becomes 16384 (16383.5 rounded), bytes 0x00 0x40, and -1.0
                // becomes -32767, bytes 0x01 0x80.
                int s = Math.round(Math.max(-1.0F, Math.min(1.0F, sample)) * 32767.0F);
                pcm.write(s & 0xff);
                pcm.write((s >> 8) & 0xff);
            })) {
            }
            /* Volume and pitch are sampled once per variant from the sound's ranges. */
            return String.format(Locale.ROOT,
                    "{\"rate\":%d,\"channels\":%d,\"volume\":%.3f,\"pitch\":%.3f,\"pcm\":\"%s\"}",
                    (int) format.getSampleRate(), format.getChannels(),
                    sound.getVolume().sample(RANDOM), sound.getPitch().sample(RANDOM),
                    Base64.getEncoder().encodeToString(pcm.toByteArray()));
        } catch (Exception e) {
            // Any decode or I/O error drops only this variant; the message still lists the others.
            Lanrefen.LOG.warn("sound {}: {}", sound.getPath(), e.toString());
            return null;
        }
    }
}
