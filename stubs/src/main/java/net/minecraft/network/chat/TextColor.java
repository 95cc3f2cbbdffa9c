// Stand-in for Minecraft.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(ChatFormatting format) {
    public String serialize() {
        return format.getName();
    }
}
