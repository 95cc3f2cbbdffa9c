// Stand-in for NeoForge.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;

/** The mods the loader found and constructed. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public Iterable<ModContainer> getMods() {
        return mods.values();
    }
}
