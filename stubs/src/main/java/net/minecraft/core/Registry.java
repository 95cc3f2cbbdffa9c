// Stand-in for Minecraft.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T>, HolderLookup.RegistryLookup<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The id of a registered value; for a defaulted registry, the default id when absent. */
    ResourceLocation getKey(T value);

    /** The value for an id; null, or the default of a defaulted registry, when absent. */
    T get(ResourceLocation id);

    Optional<T> getOptional(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    Stream<T> stream();

    Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key);

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.create(registry.key(), id), value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }
}
