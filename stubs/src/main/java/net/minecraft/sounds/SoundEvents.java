// Stand-in for Minecraft.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent BUCKET_EMPTY = register("item.bucket.empty");
    public static final SoundEvent BUCKET_FILL = register("item.bucket.fill");
    public static final SoundEvent FLINTANDSTEEL_USE = register("item.flintandsteel.use");
    public static final SoundEvent GENERIC_EXPLODE = register("entity.generic.explode");
    public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup");
    public static final SoundEvent PISTON_EXTEND = register("block.piston.extend");
    public static final SoundEvent WOOD_PLACE = register("block.wood.place");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = registerForHolder("ui.button.click");

    private SoundEvents() {}

    private static SoundEvent register(String name) {
        return registerForHolder(name).value();
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return ((MappedRegistry<SoundEvent>) BuiltInRegistries.SOUND_EVENT)
            .register(ResourceKey.create(Registries.SOUND_EVENT, id), SoundEvent.createVariableRangeEvent(id));
    }
}
