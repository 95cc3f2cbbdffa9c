// Stand-in for Minecraft.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import standin.Resources;

/** The en_us translations of every assets/<ns>/lang/en_us.json on the class path. */
public class Language {
    private static Language instance;
    private final Map<String, String> storage = new HashMap<>();

    private Language() {
        for (Resources.Entry entry : Resources.list("assets", "/lang/en_us.json")) {
            entry.json().getAsJsonObject().entrySet().forEach(e -> storage.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /** The translation, or the key itself when there is none. */
    public String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }
}
