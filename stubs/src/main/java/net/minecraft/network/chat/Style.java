// Stand-in for Minecraft.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

/** How a piece of chat looks and acts; unset parts are null. */
public record Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, null, null);

    @Nullable
    public TextColor getColor() {
        return color;
    }

    public Style withColor(ChatFormatting color) {
        return new Style(new TextColor(color), bold, clickEvent);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, bold, clickEvent);
    }
}
