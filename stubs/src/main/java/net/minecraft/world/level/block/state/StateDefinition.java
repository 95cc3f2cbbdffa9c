// Stand-in for Minecraft.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

/** The properties of a block and its states; each combination of values is one interned state. */
public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final List<Property<?>> properties;
    private final Factory<O, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = properties;
        this.factory = factory;
    }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, ?> definition);
    }


    public List<Property<?>> getProperties() {
        return properties;
    }

    /** The state with each property at its first value. */
    public S any() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
        return state(values);
    }

    S state(Map<Property<?>, Comparable<?>> values) {
        // States are made lazily on first request; Minecraft builds every combination when the
        // definition is created.
        return states.computeIfAbsent(Map.copyOf(values), v -> factory.create(owner, values, this));
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... props) {
            // Duplicates are not rejected; Minecraft throws when a property name repeats.
            properties.addAll(List.of(props));
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, List.copyOf(properties), factory);
        }
    }
}
