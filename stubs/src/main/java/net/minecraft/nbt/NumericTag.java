// Stand-in for Minecraft: the number tags (the game has a class per width; the stand-in needs bytes and ints).
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final int value;
    private final byte id;

    NumericTag(int value, int id) {
        this.value = value;
        this.id = (byte) id;
    }

    public int getAsInt() {
        return value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public NumericTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return value + (id == TAG_BYTE ? "b" : "");
    }
}
