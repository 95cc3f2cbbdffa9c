// Stand-in for NeoForge.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import org.apache.commons.lang3.tuple.Pair;

/** A tree of typed values with defaults and checks; the loader fills it from a TOML file. */
public class ModConfigSpec {
    // Sections (value == null) and values, in definition order.
    private final List<Node> nodes;
    private volatile UnmodifiableConfig loaded;

    private ModConfigSpec(List<Node> nodes) {
        this.nodes = List.copyOf(nodes);
    }

    /** Gives the spec the file's checked contents; null unloads it. */
    public void acceptConfig(UnmodifiableConfig config) {
        this.loaded = config;
    }

    /** True when every value is present and valid and nothing unknown is in the config. */
    public boolean isCorrect(UnmodifiableConfig config) {
        Set<List<String>> known = new HashSet<>();
        for (Node node : nodes) {
            known.add(node.path);
            Object raw = config.get(node.path);
            if (node.value == null ? !(raw instanceof UnmodifiableConfig) : !node.value.test(raw)) {
                return false;
            }
        }
        return onlyKnown(config, new ArrayList<>(), known);
    }

    private static boolean onlyKnown(UnmodifiableConfig config, List<String> prefix, Set<List<String>> known) {
        for (UnmodifiableConfig.Entry entry : config.entrySet()) {
            List<String> path = new ArrayList<>(prefix);
            path.add(entry.getKey());
            if (!known.contains(path)) return false;
            if (entry.getValue() instanceof UnmodifiableConfig sub && !onlyKnown(sub, path, known)) return false;
        }
        return true;
    }

    /** Rebuilds the config in spec order: valid values kept, others set to their default, unknown entries dropped, comments restored. */
    public void correct(CommentedConfig config) {
        // NeoForge's correct returns how many entries it changed, while this one returns nothing.
        CommentedConfig fixed = TomlFormat.newConfig(LinkedHashMap::new);
        for (Node node : nodes) {
            if (node.value == null) {
                if (!(fixed.get(node.path) instanceof CommentedConfig)) fixed.set(node.path, fixed.createSubConfig());
            } else {
                Object raw = config.get(node.path);
                // Any value that fails its test goes back to its default here, while NeoForge
                // clamps an out-of-range number to the nearer bound and drops a list's invalid
                // entries.
                fixed.set(node.path, node.value.test(raw) ? raw : node.value.getDefault());
            }
            if (node.comment != null) fixed.setComment(node.path, node.comment);
        }
        config.clear();
        config.clearComments();
        config.putAll(fixed);
        config.putAllComments(fixed);
    }

    private record Node(List<String> path, String comment, ConfigValue<?> value) {}

    public static class Builder {
        private final List<Node> nodes = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Deque<String> currentPath = new ArrayDeque<>();
        private final Set<List<String>> sections = new HashSet<>();
        private String[] comment;

        public Builder comment(String... comment) {
            this.comment = comment;
            return this;
        }

        /**
         * This stub pushes a dotted name as one level, while NeoForge splits it into nested
         * sections.
         */
        public Builder push(String path) {
            currentPath.addLast(path);
            List<String> full = List.copyOf(currentPath);
            String text = takeComment(null);
            if (sections.add(full)) nodes.add(new Node(full, text, null));
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop a level off the spec with no levels");
            }
            currentPath.removeLast();
            return this;
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max), range(min, max, -Double.MAX_VALUE, Double.MAX_VALUE));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max), range(min, max, Integer.MIN_VALUE, Integer.MAX_VALUE));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue), null);
        }

        /**
         * The element supplier is ignored here, while NeoForge keeps it for adding new entries.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(new ListValue<T>(fullPath(path), defaultValue, elementValidator, false), null);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(new ListValue<T>(fullPath(path), defaultValue, elementValidator, true), null);
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T object = consumer.apply(this);
            return Pair.of(object, build());
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(nodes);
            values.forEach(v -> v.spec = spec);
            return spec;
        }

        // Range text as the real spec appends it to a ranged value's comment.
        private static String range(Object min, Object max, Object lowest, Object highest) {
            if (max.equals(highest)) return "Range: > " + min;
            if (min.equals(lowest)) return "Range: < " + max;
            return "Range: " + min + " ~ " + max;
        }

        private List<String> fullPath(String key) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(key.split("\\.")));
            return List.copyOf(full);
        }

        private String takeComment(String extra) {
            List<String> lines = new ArrayList<>();
            if (comment != null) lines.addAll(Arrays.asList(comment));
            if (extra != null) lines.add(extra);
            comment = null;
            return lines.isEmpty() ? null : String.join("\n", lines);
        }

        private <V extends ConfigValue<?>> V add(V value, String extraComment) {
            nodes.add(new Node(value.getPath(), takeComment(extraComment), value));
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultValue;
        }

        @Override
        public T get() {
            UnmodifiableConfig config = spec == null ? null : spec.loaded;
            if (config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return convert(config.get(path));
        }

        // Whether a raw value read from the file is acceptable.
        boolean test(Object raw) {
            return raw != null && defaultValue.getClass().isInstance(raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean test(Object raw) {
            return raw instanceof Integer i && i >= min && i <= max;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        // Whole numbers in the file count as doubles; NaN fails the range.
        @Override
        boolean test(Object raw) {
            return raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max;
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }
    }

    // Lists keep their entries as read; every entry must pass the element validator.
    static class ListValue<T> extends ConfigValue<List<? extends T>> {
        private final Predicate<Object> elementValidator;
        private final boolean allowEmpty;

        ListValue(List<String> path, List<? extends T> defaultValue, Predicate<Object> elementValidator, boolean allowEmpty) {
            super(path, defaultValue);
            this.elementValidator = elementValidator;
            this.allowEmpty = allowEmpty;
        }

        @Override
        boolean test(Object raw) {
            return raw instanceof List<?> list && (allowEmpty || !list.isEmpty()) && list.stream().allMatch(elementValidator);
        }

        @Override
        @SuppressWarnings("unchecked")
        List<? extends T> convert(Object raw) {
            return Collections.unmodifiableList((List<? extends T>) raw);
        }
    }
}
