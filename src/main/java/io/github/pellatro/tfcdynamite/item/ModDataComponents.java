package io.github.pellatro.tfcdynamite.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * DeferredRegister for mod-specific {@link DataComponentType}s.
 *
 * <p>The {@link #CRAFTED_AT} component stores the {@code long} tick at which an item was
 * created.
 */
public class ModDataComponents {
    /**
     * Both component ids live in the tfc_dynamite namespace, the same one the item register uses.
     * Because both types are persistent, their ids are the keys stored with item data, so renaming
     * fuse_cord_first_end or crafted_at leaves existing saved values unread. Differing values also
     * stop otherwise identical stacks from merging.
     */
    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "tfc_dynamite");

    /**
     * The first endpoint of a pending Fuse Cord link, stored as {@link GlobalPos}.
     *
     * <p>First right-click stashes the clicked position here; second right-click clears this value
     * and attempts the link. A first end in another dimension is rejected at the second click.
     *
     * <p>Persistent + network-synchronised.
     * The stored value is a {@link GlobalPos} (dimension + {@link net.minecraft.core.BlockPos}).
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<GlobalPos>>
            FUSE_CORD_FIRST_END = DATA_COMPONENTS.registerComponentType(
            "fuse_cord_first_end",
            builder -> builder
                    .persistent(GlobalPos.CODEC)
                    .networkSynchronized(GlobalPos.STREAM_CODEC));


    /**
     * Stores the tick timestamp at which an item was created.
     *
     * <p>Codec is {@link Codec#LONG}; network codec is {@link ByteBufCodecs#VAR_LONG}.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>>
            CRAFTED_AT = DATA_COMPONENTS.registerComponentType(
            "crafted_at",
            builder -> builder
                    .persistent(Codec.LONG)
                    .networkSynchronized(ByteBufCodecs.VAR_LONG));
}
