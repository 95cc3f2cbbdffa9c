package io.github.pellatro.tfcdynamite.item;

import net.minecraft.world.item.Item;

/**
 * Blasting cap. It has no behaviour of its own: placed dynamite blocks check for it in
 * {@code useItemOn} and fit it to a single-stick charge.
 */
public class BlastingCapItem extends Item {

    public BlastingCapItem(Properties properties) {
        super(properties);
    }
}
