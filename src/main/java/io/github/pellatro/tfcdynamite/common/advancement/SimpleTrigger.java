package io.github.pellatro.tfcdynamite.common.advancement;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

/**
 * Shared base for the TFC Dynamite custom criteria triggers.
 *
 * <p>Each trigger has no serialised JSON parameters — only its registered
 * ResourceLocation ID — so a single generic {@link Instance} wrapper suffices
 * for every subclass.
 */
public abstract class SimpleTrigger extends SimpleCriterionTrigger<SimpleTrigger.Instance> {

    @Override
    public Codec<Instance> codec() {
        // Any JSON conditions are ignored. Every instance only carries the player predicate; the
        // trigger's id is the one it is registered under.
        return Instance.CODEC;
    }

    /** Fires the trigger for the given player. */
    public void trigger(ServerPlayer player) {
        // The condition always accepts, so every advancement that uses this criterion and whose
        // player predicate matches is granted on the first call.
        trigger(player, instance -> true);
    }

    /** A (non-parameterised) advancement condition instance. */
    public record Instance(Optional<ContextAwarePredicate> player) implements SimpleCriterionTrigger.SimpleInstance {
        public static final Codec<Instance> CODEC = ContextAwarePredicate.CODEC.optionalFieldOf("player")
                .xmap(Instance::new, Instance::player).codec();
    }
}
