// Stand-in for Minecraft.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// A list whose elements all share one tag type (set by the first element added).
public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public ListTag() {
    }

    public boolean add(Tag tag) {
        if (tag.getId() == TAG_END) {
            throw new UnsupportedOperationException("Trying to add an end tag to a list");
        }
        if (type == TAG_END) {
            type = tag.getId();
        } else if (type != tag.getId()) {
            throw new UnsupportedOperationException(String.format(Locale.ROOT,
                    "Trying to add tag of type %d to list of %d", tag.getId(), type));
        }
        list.add(tag);
        return true;
    }

    public Tag get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public byte getElementType() {
        return type;
    }

    // The typed getters give an empty value when out of range or of another type.
    public CompoundTag getCompound(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag tag) {
            return tag;
        }
        return new CompoundTag();
    }

    public int[] getIntArray(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof IntArrayTag tag) {
            return tag.getAsIntArray();
        }
        return new int[0];
    }

    public String getString(int index) {
        if (index >= 0 && index < list.size()) {
            Tag tag = list.get(index);
            return tag.getId() == TAG_STRING ? tag.getAsString() : tag.toString();
        }
        return "";
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) {
            copy.add(tag.copy());
        }
        return copy;
    }

    @Override
    public String getAsString() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag other && other.list.equals(list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
