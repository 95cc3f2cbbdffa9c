/*
 * Charge mode enum whose two constants serialize through StringRepresentable to their lowercase
 * names.
 */
package io.github.pellatro.tfcdynamite.common.block;

import net.minecraft.util.StringRepresentable;

public enum BlastMode implements StringRepresentable {

    BLAST("blast"),

    TUNNEL("tunnel");

    private final String name;

    BlastMode(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        // Returns the stored name, so TUNNEL gives "tunnel".
        return this.name;
    }
}
