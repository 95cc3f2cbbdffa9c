// Stand-in for Minecraft.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

/** How a piece of chat looks; unset parts are null. The stand-in's chat is plain text, so boldness and clicks are not kept. */
public record Style(@Nullable TextColor color) {
    public static final Style EMPTY = new Style(null);

    @Nullable
    public TextColor getColor() {
        return color;
    }

    public Style withColor(ChatFormatting color) {
        return new Style(new TextColor(color));
    }

    public Style withBold(Boolean bold) {
        return this;
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return this;
    }
}
