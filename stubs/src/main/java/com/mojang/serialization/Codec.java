// Stand-in for Mojang DataFixerUpper.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.util.Optional;
import java.util.function.Function;

// Reads and writes values of type A as JSON (the stand-in's only format).
public interface Codec<A> {
    Codec<String> STRING = of(json -> {
        if (!(json instanceof JsonPrimitive p && p.isString())) {
            throw new JsonParseException("Not a string: " + json);
        }
        return p.getAsString();
    }, JsonPrimitive::new);

    Codec<Long> LONG = of(json -> {
        if (!(json instanceof JsonPrimitive p && p.isNumber())) {
            throw new JsonParseException("Not a number: " + json);
        }
        return p.getAsLong();
    }, JsonPrimitive::new);

    /**
     * Bad input throws JsonParseException here, where DataFixerUpper's codecs return an error
     * result instead of throwing.
     */
    A decode(JsonElement json);

    JsonElement encode(A value);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(json -> to.apply(self.decode(json)), value -> self.encode(from.apply(value)));
    }

    // The value is the member `name` of a JSON object; a missing member is an error.
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                JsonElement element = json.get(name);
                if (element == null || element.isJsonNull()) {
                    throw new JsonParseException("No key " + name + " in " + json);
                }
                return self.decode(element);
            }

            @Override
            public void encode(A value, JsonObject json) {
                json.add(name, self.encode(value));
            }
        };
    }

    // Like fieldOf, but a missing member decodes to empty and empty writes nothing.
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public Optional<A> decode(JsonObject json) {
                JsonElement element = json.get(name);
                if (element == null || element.isJsonNull()) {
                    return Optional.empty();
                }
                return Optional.of(self.decode(element));
            }

            @Override
            public void encode(Optional<A> value, JsonObject json) {
                value.ifPresent(v -> json.add(name, self.encode(v)));
            }
        };
    }

    private static <A> Codec<A> of(Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            @Override
            public A decode(JsonElement json) {
                return decoder.apply(json);
            }

            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }
        };
    }
}
