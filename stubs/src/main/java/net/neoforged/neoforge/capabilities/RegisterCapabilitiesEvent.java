// Stand-in for NeoForge.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted once on each mod bus for mods to attach capability providers. */
public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider, Item... items) {
        for (Item item : items) capability.register(item, provider);
    }

    /** The game keys entity providers by entity type; the stand-in by entity class. */
    public <T, C, E extends Entity> void registerEntity(EntityCapability<T, C> capability, Class<E> entityType,
                                                         ICapabilityProvider<? super E, C, T> provider) {
        capability.register(entityType, provider);
    }
}
