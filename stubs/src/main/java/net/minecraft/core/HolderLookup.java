// Stand-in for Minecraft.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    /**
     * Empty here; the game's provider lists registries and looks them up.
     */
    interface Provider {
    }
}
