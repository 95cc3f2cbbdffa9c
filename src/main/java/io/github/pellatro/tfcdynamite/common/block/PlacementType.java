/*
 * Lists the two ways a dynamite bundle can sit, each with the lowercase name the placement
 * block-state property uses.
 */
package io.github.pellatro.tfcdynamite.common.block;

import net.minecraft.util.StringRepresentable;

public enum PlacementType implements StringRepresentable {
    EXPOSED("exposed"),
    EMBEDDED("embedded");

    private final String name;

    PlacementType(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        // This string is the value name for each state, so changing it breaks existing block-state
        // references.
        return name;
    }
}
