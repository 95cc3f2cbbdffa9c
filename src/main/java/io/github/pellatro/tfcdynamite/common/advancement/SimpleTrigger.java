package io.github.pellatro.tfcdynamite.common.advancement;

import com.google.gson.JsonObject;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Shared base for the TFC Dynamite custom criteria triggers.
 *
 * <p>Each trigger has no serialised JSON parameters — only its registered
 * ResourceLocation ID — so a single generic {@link Instance} wrapper suffices
 * for every subclass.
 */
public abstract class SimpleTrigger extends SimpleCriterionTrigger<SimpleTrigger.Instance> {

    private final ResourceLocation id;

    /**
     * The id is fixed per subclass and is reused for every deserialized instance.
     */
    protected SimpleTrigger(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public ResourceLocation m_7295_() {
        return id;
    }

    @Override
    protected Instance m_7214_(JsonObject json, ContextAwarePredicate player,
                               DeserializationContext context) {
        // Any JSON conditions are ignored. Every instance only carries the trigger id and the
        // player predicate.
        return new Instance(id, player);
    }

    /** Fires the trigger for the given player. */
    public void trigger(ServerPlayer player) {
        // The condition always accepts, so every advancement that uses this criterion and whose
        // player predicate matches is granted on the first call.
        m_66234_(player, instance -> true);
    }

    /** A (non-parameterised) advancement condition instance. */
    public static class Instance extends AbstractCriterionTriggerInstance {
        public Instance(ResourceLocation id, ContextAwarePredicate player) {
            super(id, player);
        }
    }
}
