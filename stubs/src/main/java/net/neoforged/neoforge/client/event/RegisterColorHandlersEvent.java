// Stand-in for NeoForge.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    public static class Item extends RegisterColorHandlersEvent {
        public void register(ItemColor itemColor, net.minecraft.world.item.Item... items) {
            ItemColors.register(itemColor, items);
        }
    }
}
