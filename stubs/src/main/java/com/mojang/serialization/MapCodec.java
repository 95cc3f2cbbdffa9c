// Stand-in for Mojang DataFixerUpper.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.function.Function;
import java.util.function.Supplier;

// Reads and writes values of type A as members of a JSON object.
public abstract class MapCodec<A> {
    /**
     * As with Codec here, bad input throws rather than giving DataFixerUpper's error result.
     */
    public abstract A decode(JsonObject json);

    public abstract void encode(A value, JsonObject json);

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public S decode(JsonObject json) {
                return to.apply(self.decode(json));
            }

            @Override
            public void encode(S value, JsonObject json) {
                self.encode(from.apply(value), json);
            }
        };
    }

    // The whole value as one JSON object.
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public A decode(JsonElement json) {
                if (!json.isJsonObject()) {
                    throw new JsonParseException("Not a JSON object: " + json);
                }
                return self.decode(json.getAsJsonObject());
            }

            @Override
            public JsonElement encode(A value) {
                JsonObject json = new JsonObject();
                self.encode(value, json);
                return json;
            }
        };
    }

    // Reads no members; each decode takes a fresh value from the supplier.
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                return value.get();
            }

            @Override
            public void encode(A v, JsonObject json) {
            }
        };
    }
}
