// Stand-in for Minecraft.
package net.minecraft.network.chat;

import java.util.List;

// A piece of chat text: its own contents and style, then its siblings.
public interface Component {
    Style getStyle();

    List<Component> getSiblings();

    // Plain text of this component followed by its siblings'.
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args.clone());
    }
}
