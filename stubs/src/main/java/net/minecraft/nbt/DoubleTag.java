// Stand-in for Minecraft.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    public static final DoubleTag ZERO = new DoubleTag(0.0);
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    public static DoubleTag valueOf(double data) {
        return data == 0.0 ? ZERO : new DoubleTag(data);
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public DoubleTag copy() {
        return this;
    }

    @Override
    public long getAsLong() {
        return (long) Math.floor(data);
    }

    @Override
    public int getAsInt() {
        return (int) Math.floor(data);
    }

    @Override
    public byte getAsByte() {
        return (byte) ((int) Math.floor(data));
    }

    @Override
    public double getAsDouble() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DoubleTag other && other.data == data;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
