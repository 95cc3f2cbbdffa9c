// Stand-in for NeoForge.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Something an entity can provide, through providers registered per entity class. */
public final class EntityCapability<T, C> {
    private final ResourceLocation name;
    private final List<Provider<T, C>> providers = new ArrayList<>();

    private record Provider<T, C>(Class<? extends Entity> type, ICapabilityProvider<Entity, C, T> provider) {}

    private EntityCapability(ResourceLocation name) {
        this.name = name;
    }

    /**
     * Each call here makes a new capability, while NeoForge's create returns the one already made
     * for the same name.
     */
    public static <T, C> EntityCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return new EntityCapability<>(name);
    }

    @SuppressWarnings("unchecked")
    <E extends Entity> void register(Class<E> type, ICapabilityProvider<? super E, C, T> provider) {
        providers.add(new Provider<>(type, (ICapabilityProvider<Entity, C, T>) provider));
    }

    @Nullable
    public T getCapability(Entity entity, @Nullable C context) {
        for (Provider<T, C> p : providers) {
            if (p.type.isInstance(entity)) {
                T value = p.provider.getCapability(entity, context);
                if (value != null) return value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "EntityCapability[" + name + "]";
    }
}
