// Stand-in for Minecraft 1.20.1: an NBT list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Mixed tag types are accepted, unlike in the game.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte m_7060_() { return 9; }

    @Override public ListTag m_6426_() {
        ListTag l = new ListTag();
        forEach(t -> l.add(t.m_6426_()));
        return l;
    }

    @Override public String toString() {
        return "[" + String.join(",", stream().map(String::valueOf).toList()) + "]";
    }
}
