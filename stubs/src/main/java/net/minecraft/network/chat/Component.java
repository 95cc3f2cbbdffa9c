// Stand-in for Minecraft.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text: this component's text, then its siblings'. */
    String getString();

    Style getStyle();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
