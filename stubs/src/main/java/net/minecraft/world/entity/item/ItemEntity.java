// Stand-in for Minecraft: a dropped item (it does not move or get picked up in the stand-in).
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        setPos(x, y, z);
        this.item = item;
    }

    @Override
    protected float[] dimensions() {
        return new float[] {0.25f, 0.25f};
    }

    public ItemStack getItem() {
        return item;
    }

    /** Nobody picks items up in the stand-in, so there is no delay to keep. */
    public void setDefaultPickUpDelay() {
    }

    @Override
    public Component getName() {
        return Component.literal(item.toString());
    }
}
