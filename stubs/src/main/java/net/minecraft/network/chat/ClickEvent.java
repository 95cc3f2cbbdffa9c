// Stand-in for Minecraft.
package net.minecraft.network.chat;

/** What clicking a piece of chat does, such as running a command. */
public record ClickEvent(Action action, String value) {
    public enum Action {
        RUN_COMMAND
    }
}
