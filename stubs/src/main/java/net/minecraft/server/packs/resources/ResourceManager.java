/*
 * Stand-in for Minecraft's ResourceManager: resources as files <namespace>/<path> under the
 * assets folder (--assetsDir).
 */
package net.minecraft.server.packs.resources;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class ResourceManager {
    private final Path assets;

    public ResourceManager(Path assets) {
        this.assets = assets;
    }

    public Optional<Resource> getResource(Identifier id) {
        Path file = assets.resolve(id.getNamespace()).resolve(id.getPath());
        return Files.isRegularFile(file) ? Optional.of(new Resource(file)) : Optional.empty();
    }
}
