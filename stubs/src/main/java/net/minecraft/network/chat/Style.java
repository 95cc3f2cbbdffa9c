// Stand-in for Minecraft.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

// Immutable text style; null fields are unset and inherit from the parent.
public class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null);
    @Nullable
    private final TextColor color;
    @Nullable
    private final Boolean bold;
    @Nullable
    private final Boolean italic;
    @Nullable
    private final Boolean underlined;
    @Nullable
    private final Boolean strikethrough;
    @Nullable
    private final Boolean obfuscated;
    @Nullable
    private final ClickEvent clickEvent;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic,
                  @Nullable Boolean underlined, @Nullable Boolean strikethrough, @Nullable Boolean obfuscated,
                  @Nullable ClickEvent clickEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
    }

    // EMPTY when nothing is set, as in the real game.
    private static Style create(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic,
                                @Nullable Boolean underlined, @Nullable Boolean strikethrough,
                                @Nullable Boolean obfuscated, @Nullable ClickEvent clickEvent) {
        if (color == null && bold == null && italic == null && underlined == null && strikethrough == null
                && obfuscated == null && clickEvent == null) {
            return EMPTY;
        }
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent);
    }

    @Nullable
    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return bold == Boolean.TRUE;
    }

    public boolean isItalic() {
        return italic == Boolean.TRUE;
    }

    public boolean isUnderlined() {
        return underlined == Boolean.TRUE;
    }

    public boolean isStrikethrough() {
        return strikethrough == Boolean.TRUE;
    }

    public boolean isObfuscated() {
        return obfuscated == Boolean.TRUE;
    }

    @Nullable
    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public Style withColor(@Nullable TextColor color) {
        return create(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent);
    }

    public Style withColor(@Nullable ChatFormatting format) {
        return withColor(format != null ? TextColor.fromLegacyFormat(format) : null);
    }

    public Style withBold(@Nullable Boolean bold) {
        return create(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent);
    }

    public Style withClickEvent(@Nullable ClickEvent clickEvent) {
        return create(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent);
    }

    // A colour sets the colour, a format turns itself on, RESET clears everything.
    public Style applyFormat(ChatFormatting format) {
        TextColor c = color;
        Boolean b = bold;
        Boolean i = italic;
        Boolean u = underlined;
        Boolean s = strikethrough;
        Boolean o = obfuscated;
        switch (format) {
            case OBFUSCATED -> o = true;
            case BOLD -> b = true;
            case STRIKETHROUGH -> s = true;
            case UNDERLINE -> u = true;
            case ITALIC -> i = true;
            case RESET -> {
                return EMPTY;
            }
            default -> c = TextColor.fromLegacyFormat(format);
        }
        return create(c, b, i, u, s, o, clickEvent);
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) {
            style = style.applyFormat(format);
        }
        return style;
    }

    // Fields set here win; unset ones come from the given style.
    public Style applyTo(Style other) {
        if (this == EMPTY) {
            return other;
        }
        if (other == EMPTY) {
            return this;
        }
        return create(color != null ? color : other.color,
                bold != null ? bold : other.bold,
                italic != null ? italic : other.italic,
                underlined != null ? underlined : other.underlined,
                strikethrough != null ? strikethrough : other.strikethrough,
                obfuscated != null ? obfuscated : other.obfuscated,
                clickEvent != null ? clickEvent : other.clickEvent);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style other && Objects.equals(color, other.color) && Objects.equals(bold, other.bold)
                && Objects.equals(italic, other.italic) && Objects.equals(underlined, other.underlined)
                && Objects.equals(strikethrough, other.strikethrough) && Objects.equals(obfuscated, other.obfuscated)
                && Objects.equals(clickEvent, other.clickEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent);
    }

    @Override
    public String toString() {
        List<String> parts = new ArrayList<>();
        if (color != null) {
            parts.add("color=" + color);
        }
        if (bold != null) {
            parts.add("bold=" + bold);
        }
        if (italic != null) {
            parts.add("italic=" + italic);
        }
        if (underlined != null) {
            parts.add("underlined=" + underlined);
        }
        if (strikethrough != null) {
            parts.add("strikethrough=" + strikethrough);
        }
        if (obfuscated != null) {
            parts.add("obfuscated=" + obfuscated);
        }
        if (clickEvent != null) {
            parts.add("clickEvent=" + clickEvent);
        }
        return "{" + String.join(",", parts) + "}";
    }
}
