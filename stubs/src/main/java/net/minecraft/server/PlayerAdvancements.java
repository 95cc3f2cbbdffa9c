// Stand-in for Minecraft.
package net.minecraft.server;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import standin.Output;

/** One player's progress: the criteria done; an advancement with all of them done is granted. */
public class PlayerAdvancements {
    private final ServerAdvancementManager manager;
    private final Set<String> doneCriteria = new HashSet<>();
    private final Set<ResourceLocation> granted = new HashSet<>();

    public PlayerAdvancements(ServerAdvancementManager manager) {
        this.manager = manager;
    }

    public void trigger(ResourceLocation triggerId, Predicate<JsonObject> conditionsPass) {
        for (Map.Entry<ResourceLocation, Map<String, ServerAdvancementManager.Criterion>> advancement : manager.advancements().entrySet()) {
            ResourceLocation id = advancement.getKey();
            if (granted.contains(id)) continue;
            advancement.getValue().forEach((name, criterion) -> {
                if (criterion.trigger().equals(triggerId) && conditionsPass.test(criterion.conditions())) doneCriteria.add(id + "/" + name);
            });
            // Grants only when every criterion is done and ignores any requirements list; the game
            // grants once each requirement group has one criterion done.
            if (advancement.getValue().keySet().stream().allMatch(name -> doneCriteria.contains(id + "/" + name))) {
                granted.add(id);
                Output.line("[advancement] " + id);
            }
        }
    }

    public boolean isDone(ResourceLocation advancement) {
        return granted.contains(advancement);
    }
}
