// Stand-in for Minecraft: a player condition of a criterion, kept as written; the stand-in cannot test one.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

public final class ContextAwarePredicate {
    public static final Codec<ContextAwarePredicate> CODEC = new Codec<>() {
        @Override
        public ContextAwarePredicate decode(JsonElement json) {
            return new ContextAwarePredicate(json);
        }

        @Override
        public JsonElement encode(ContextAwarePredicate value) {
            return value.json;
        }
    };

    private final JsonElement json;

    private ContextAwarePredicate(JsonElement json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
