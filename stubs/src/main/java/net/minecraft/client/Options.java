/*
 * Stand-in for Minecraft's Options: the options the mod touches, read from and saved to
 * options.txt as "key:value" lines.
 */
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

public class Options {
    public boolean pauseOnLostFocus;
    public boolean onboardAccessibility;
    private final OptionInstance<InactivityFpsLimit> inactivityFpsLimit;
    private final OptionInstance<Double> masterVolume;
    private final Path file;

    Options(Path file) {
        this.file = file;
        Map<String, String> saved = new HashMap<>();
        // A read error or an unparsable value throws here, whereas the game logs the problem and
        // keeps its defaults.
        try {
            for (String line : Files.exists(file) ? Files.readAllLines(file) : List.<String>of()) {
                int colon = line.indexOf(':');
                if (colon > 0) saved.put(line.substring(0, colon), line.substring(colon + 1));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pauseOnLostFocus = Boolean.parseBoolean(saved.getOrDefault("pauseOnLostFocus", "true"));
        onboardAccessibility = Boolean.parseBoolean(saved.getOrDefault("onboardAccessibility", "true"));
        inactivityFpsLimit = new OptionInstance<>(InactivityFpsLimit.valueOf(
                saved.getOrDefault("inactivityFpsLimit", "afk").toUpperCase(Locale.ROOT)));
        masterVolume = new OptionInstance<>(Double.parseDouble(saved.getOrDefault("soundCategory_master", "1.0")));
    }

    public OptionInstance<InactivityFpsLimit> inactivityFpsLimit() {
        return inactivityFpsLimit;
    }

    /** The stand-in's only sound source is master. */
    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource source) {
        return masterVolume;
    }

    public void save() {
        try {
            // Only these four keys are written, so any other line in the file is lost on save,
            // unlike the game, which writes all of its options.
            Files.write(file, List.of("pauseOnLostFocus:" + pauseOnLostFocus, "onboardAccessibility:" + onboardAccessibility,
                    "inactivityFpsLimit:" + inactivityFpsLimit.get().name().toLowerCase(Locale.ROOT),
                    "soundCategory_master:" + masterVolume.get()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
