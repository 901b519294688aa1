/*
 * Stand-in for Minecraft's LevelStorageSource: worlds under saves/, each a saves/<name>/level.dat
 * in the stand-in's own plain "key=value" form.
 */
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class LevelStorageSource {
    private final Path saves;

    public LevelStorageSource(Path saves) {
        this.saves = saves;
    }

    private Path levelDat(String name) {
        return saves.resolve(name).resolve("level.dat");
    }

    public boolean levelExists(String name) {
        // Needs level.dat to be a file, where Minecraft's levelExists only checks for the world's
        // folder.
        return Files.isRegularFile(levelDat(name));
    }

    public Properties read(String name) {
        Properties data = new Properties();
        try (Reader in = Files.newBufferedReader(levelDat(name))) {
            data.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return data;
    }

    public void write(String name, Properties data) {
        try {
            Files.createDirectories(levelDat(name).getParent());
            try (Writer out = Files.newBufferedWriter(levelDat(name))) {
                data.store(out, "stand-in level.dat");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
