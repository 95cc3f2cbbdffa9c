// Stand-in for Minecraft.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** A list of tags of one type. */
public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public boolean add(Tag tag) {
        return list.add(tag);
    }

    public int size() {
        return list.size();
    }

    /** The element's ints, or none when it is no int array. */
    public int[] getIntArray(int index) {
        return list.get(index) instanceof IntArrayTag tag ? tag.getAsIntArray() : new int[0];
    }

    byte getElementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    @Override
    public String toString() {
        return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
