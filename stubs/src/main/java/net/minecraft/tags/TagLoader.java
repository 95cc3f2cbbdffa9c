// Stand-in for Minecraft.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;
import standin.Resources;

/** Reads data/<ns>/tags/<registry>/<path>.json from the class path; nested "#" tags resolved. */
public final class TagLoader {
    private static final Map<String, Map<ResourceLocation, List<String>>> RAW = new HashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> RESOLVED = new HashMap<>();

    private TagLoader() {}

    static synchronized Set<ResourceLocation> members(TagKey<?> key) {
        Set<ResourceLocation> members = RESOLVED.get(key);
        if (members == null) {
            members = resolve(key.registry().location().getPath(), key.location(), new LinkedHashSet<>());
            RESOLVED.put(key, members);
        }
        return members;
    }

    private static Set<ResourceLocation> resolve(String registry, ResourceLocation tag, Set<ResourceLocation> seen) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!seen.add(tag)) return out;
        // A missing nested tag adds nothing here, where the game's loader reports an error.
        for (String value : raw(registry).getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) {
                out.addAll(resolve(registry, ResourceLocation.parse(value.substring(1)), seen));
            } else {
                out.add(ResourceLocation.parse(value));
            }
        }
        return out;
    }

    private static Map<ResourceLocation, List<String>> raw(String registry) {
        return RAW.computeIfAbsent(registry, r -> {
            Map<ResourceLocation, List<String>> tags = new HashMap<>();
            for (Resources.Entry entry : Resources.list("data", ".json")) {
                // data/<ns>/tags/<registry>/<path>.json
                String[] parts = entry.path().split("/", 5);
                if (parts.length < 5 || !parts[2].equals("tags") || !parts[3].equals(r)) continue;
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1],
                    parts[4].substring(0, parts[4].length() - ".json".length()));
                List<String> values = tags.computeIfAbsent(id, k -> new ArrayList<>());
                // Files for one tag are appended; "replace" and "required" are ignored, unlike the
                // game's loader.
                for (JsonElement value : entry.json().getAsJsonObject().getAsJsonArray("values")) {
                    values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                }
            }
            return tags;
        });
    }
}
