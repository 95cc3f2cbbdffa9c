// Stand-in for Minecraft.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

// Either literal text or a translation key with arguments, plus style and siblings.
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> modifier) {
        return setStyle(modifier.apply(style));
    }

    public MutableComponent withStyle(Style other) {
        return setStyle(other.applyTo(style));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        return setStyle(style.applyFormats(formats));
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : translate());
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    // Fills %s and %n$s (and %%) from the arguments; a malformed pattern shows as is.
    private String translate() {
        String pattern = Language.getInstance().getOrDefault(key);
        StringBuilder sb = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int next = 0;
        int pos = 0;
        try {
            while (m.find(pos)) {
                String between = pattern.substring(pos, m.start());
                if (between.indexOf('%') != -1) {
                    throw new IllegalArgumentException();
                }
                sb.append(between);
                String conversion = m.group(2);
                if ("%".equals(conversion) && m.group(1) == null) {
                    sb.append('%');
                } else if ("s".equals(conversion)) {
                    String index = m.group(1);
                    sb.append(argument(index != null ? Integer.parseInt(index) - 1 : next++));
                } else {
                    throw new IllegalArgumentException();
                }
                pos = m.end();
            }
            String rest = pattern.substring(pos);
            if (rest.indexOf('%') != -1) {
                throw new IllegalArgumentException();
            }
            sb.append(rest);
        } catch (IllegalArgumentException e) {
            return pattern;
        }
        return sb.toString();
    }

    private String argument(int index) {
        if (index < 0 || index >= args.length) {
            throw new IllegalArgumentException();
        }
        Object arg = args[index];
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other && Objects.equals(text, other.text)
                && Objects.equals(key, other.key) && Arrays.equals(args, other.args)
                && style.equals(other.style) && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(text != null ? "literal{" + text + "}"
                : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}");
        if (!style.isEmpty() || !siblings.isEmpty()) {
            sb.append('[');
            if (!style.isEmpty()) {
                sb.append("style=").append(style);
            }
            if (!style.isEmpty() && !siblings.isEmpty()) {
                sb.append(", ");
            }
            if (!siblings.isEmpty()) {
                sb.append("siblings=").append(siblings);
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
