// Stand-in for Minecraft.
package net.minecraft.nbt;

// Common base of the number tags, so numeric getters convert between them.
public abstract class NumericTag implements Tag {
    protected NumericTag() {
    }

    public abstract long getAsLong();

    public abstract int getAsInt();

    public abstract byte getAsByte();

    public abstract double getAsDouble();

    @Override
    public String getAsString() {
        return toString();
    }
}
