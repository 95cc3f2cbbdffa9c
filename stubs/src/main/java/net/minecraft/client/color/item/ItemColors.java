// Stand-in for Minecraft.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The items' colour handlers. Static: the stand-in loads the mods before it makes the client (the game after). */
public class ItemColors {
    private static final Map<Item, ItemColor> ITEM_COLORS = new HashMap<>();

    public static void register(ItemColor itemColor, Item... items) {
        for (Item item : items) ITEM_COLORS.put(item, itemColor);
    }

    /** The stack's colour for that tint index; -1 (untinted) without a handler. */
    public static int getColor(ItemStack stack, int tintIndex) {
        ItemColor itemColor = ITEM_COLORS.get(stack.getItem());
        return itemColor == null ? -1 : itemColor.getColor(stack, tintIndex);
    }
}
