// Stand-in for Minecraft.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import standin.Resources;

/** The advancements of data/<ns>/advancement/<path>.json on the class path, by their criteria. */
public class ServerAdvancementManager {
    public record Criterion(ResourceLocation trigger, JsonObject conditions) {}

    private final Map<ResourceLocation, Map<String, Criterion>> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        for (Resources.Entry entry : Resources.list("data", ".json")) {
            String[] parts = entry.path().split("/", 4);
            if (parts.length < 4 || !parts[2].equals("advancement")) continue;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5));
            Map<String, Criterion> criteria = new LinkedHashMap<>();
            // Reads only the criteria; parent, display, rewards and requirements in the JSON are
            // ignored, unlike the game's loader.
            entry.json().getAsJsonObject().getAsJsonObject("criteria").entrySet().forEach(e -> {
                JsonObject criterion = e.getValue().getAsJsonObject();
                JsonObject conditions = criterion.has("conditions") ? criterion.getAsJsonObject("conditions") : new JsonObject();
                criteria.put(e.getKey(), new Criterion(ResourceLocation.parse(criterion.get("trigger").getAsString()), conditions));
            });
            advancements.put(id, criteria);
        }
    }

    public Map<ResourceLocation, Map<String, Criterion>> advancements() {
        return advancements;
    }
}
