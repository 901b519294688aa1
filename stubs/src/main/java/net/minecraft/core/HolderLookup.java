/*
 * Stand-in for Minecraft's HolderLookup: the registries a world is made from, as sets of ids by
 * registry id.
 */
package net.minecraft.core;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class HolderLookup {
    private HolderLookup() {
    }

    public record Provider(Map<Identifier, Set<Identifier>> registries) {
        public <T> RegistryLookup<T> lookupOrThrow(ResourceKey<Registry<T>> registry) {
            return new RegistryLookup<>(registries.get(registry.location()));
        }
    }

    public record RegistryLookup<T>(Set<Identifier> ids) {
        public Holder<T> getOrThrow(ResourceKey<T> key) {
            if (!ids.contains(key.location())) throw new NoSuchElementException(key.location().toString());
            return new Holder<>(key);
        }
    }
}
