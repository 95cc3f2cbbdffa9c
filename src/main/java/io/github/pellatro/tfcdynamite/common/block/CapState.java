package io.github.pellatro.tfcdynamite.common.block;

import net.minecraft.util.StringRepresentable;

/**
 * Blast cap state of a charge block.
 */
public enum CapState implements StringRepresentable {

    /** No blast cap applied. */
    NONE("none"),

    /**
     * A state carrying a cap.
     */
    LARGE("large"),

    SMALL("small");

    private final String name;

    CapState(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** Returns {@code true} when any cap is present. */
    public boolean hasCap() {
        return this != NONE;
    }

    /** Returns the next state in the toggle cycle; after the first cap it alternates LARGE and SMALL. */
    public CapState toggle() {
        // The switch is exhaustive, so a new constant will not compile until it is given a
        // successor here. NONE is never returned.
        return switch (this) {
            case NONE  -> LARGE;
            case LARGE -> SMALL;
            case SMALL -> LARGE;
        };
    }
}
