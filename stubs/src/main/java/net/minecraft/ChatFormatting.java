// Stand-in for Minecraft: the chat colours the mod uses.
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
    DARK_GRAY, GRAY, GREEN, RED, YELLOW, GOLD, WHITE;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
