// Stand-in for Minecraft.
package net.minecraft.network.chat;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

// A text colour: an RGB value, named when it comes from a ChatFormatting colour.
public final class TextColor {
    private static final Map<ChatFormatting, TextColor> LEGACY = new EnumMap<>(ChatFormatting.class);
    private final int value;
    @Nullable
    private final String name;

    static {
        for (ChatFormatting f : ChatFormatting.values()) {
            if (f.isColor()) {
                LEGACY.put(f, new TextColor(f.getColor(), f.getName()));
            }
        }
    }

    private TextColor(int value, @Nullable String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    @Nullable
    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return LEGACY.get(format);
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb, null);
    }

    public int getValue() {
        return value;
    }

    public String serialize() {
        return name != null ? name : String.format(Locale.ROOT, "#%06X", value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor other && other.value == value && Objects.equals(other.name, name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, name);
    }

    @Override
    public String toString() {
        return serialize();
    }
}
