/*
 * Stand-in for Minecraft's SoundManager: the sound events of minecraft/sounds.json. Entries are
 * file names or objects with name, volume, pitch and type; a "type":"event" entry plays another
 * event.
 */
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class SoundManager {
    private final Map<Identifier, WeighedSoundEvents> events = new HashMap<>();

    public SoundManager(ResourceManager resources) {
        // Only the minecraft namespace's sounds.json is read, whereas the game merges the
        // sounds.json of every namespace and resource pack.
        resources.getResource(Identifier.withDefaultNamespace("sounds.json")).ifPresent(this::load);
    }

    public WeighedSoundEvents getSoundEvent(Identifier id) {
        return events.get(id);
    }

    private void load(Resource resource) {
        try (Reader in = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                WeighedSoundEvents event = new WeighedSoundEvents();
                for (JsonElement entry : e.getValue().getAsJsonObject().getAsJsonArray("sounds")) event.addSound(entry(entry));
                events.put(Identifier.withDefaultNamespace(e.getKey()), event);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Weighted<Sound> entry(JsonElement entry) {
        if (entry.isJsonPrimitive()) return new Sound(Identifier.tryParse(entry.getAsString()), 1.0F, 1.0F);
        JsonObject o = entry.getAsJsonObject();
        Identifier name = Identifier.tryParse(o.get("name").getAsString());
        if (o.has("type") && "event".equals(o.get("type").getAsString())) {
            return random -> events.get(name).getSound(random);
        }
        // Weight and the other entry fields are ignored here, whereas the game uses weight to
        // choose among an event's sounds.
        return new Sound(name, o.has("volume") ? o.get("volume").getAsFloat() : 1.0F,
                o.has("pitch") ? o.get("pitch").getAsFloat() : 1.0F);
    }
}
