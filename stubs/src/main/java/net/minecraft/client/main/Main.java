/*
 * Stand-in for Minecraft's client main: --gameDir (options.txt, saves/), --assetsDir
 * (<namespace>/<path> files), --width and --height (854x480 by default).
 */
package net.minecraft.client.main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        // Arguments are read strictly as flag and value pairs, unlike the game's option parser,
        // which handles each flag by name.
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        Path gameDir = Path.of(options.getOrDefault("--gameDir", "."));
        Files.createDirectories(gameDir);
        new Minecraft(gameDir, Path.of(options.getOrDefault("--assetsDir", "assets")),
                Integer.parseInt(options.getOrDefault("--width", "854")),
                Integer.parseInt(options.getOrDefault("--height", "480"))).run();
    }
}
