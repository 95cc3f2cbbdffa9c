// Stand-in for Minecraft.
package net.minecraft.advancements.critereon;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    /** Completes the player's criteria of this trigger whose conditions pass the test. */
    protected void trigger(ServerPlayer player, Predicate<T> test) {
        player.getAdvancements().trigger(BuiltInRegistries.TRIGGER_TYPES.getKey(this), conditions -> {
            T instance = codec().decode(conditions);
            // The game tests a criterion's player condition against the player; this stub throws
            // whenever one is present.
            if (instance.player().isPresent()) {
                throw new UnsupportedOperationException("The stand-in game cannot test player conditions: " + instance.player().get());
            }
            return test.test(instance);
        });
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
