/*
 * Stand-in for Minecraft's Registry: ids to values, in registration order.
 */
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * Registering the same id twice silently overwrites it here, where Minecraft's registry throws.
 */
public class Registry<T> {
    private final Map<Identifier, T> values = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new LinkedHashMap<>();

    public <V extends T> V register(String path, V value) {
        Identifier id = Identifier.withDefaultNamespace(path);
        values.put(id, value);
        keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }

    public boolean containsKey(Identifier id) {
        return values.containsKey(id);
    }

    public T getValue(Identifier id) {
        return values.get(id);
    }

    public Collection<T> values() {
        return values.values();
    }
}
