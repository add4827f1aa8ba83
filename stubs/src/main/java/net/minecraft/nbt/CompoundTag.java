// Stand-in for Minecraft 1.20.1: an NBT compound keeping its entries in key order.
package net.minecraft.nbt;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CompoundTag implements Tag {
    /**
     * Plain Java values are stored directly here, and a TreeMap keeps the keys sorted, unlike the
     * game's hash map of tag objects.
     */
    private final Map<String, Object> map = new TreeMap<>();

    @Override public byte m_7060_() { return 10; }

    @Override public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        map.forEach((k, v) -> c.map.put(k, v instanceof Tag t ? t.m_6426_() : v));
        return c;
    }

    public Set<String> m_128431_() { return map.keySet(); }

    public boolean m_128441_(String key) { return map.containsKey(key); }

    /**
     * Returns the value just stored, where the game returns the tag the key held before, or null.
     */
    public Tag m_128365_(String key, Tag value) { map.put(key, value); return value; }

    public void m_128344_(String key, byte value) { map.put(key, value); }

    public void m_128405_(String key, int value) { map.put(key, value); }

    public void m_128356_(String key, long value) { map.put(key, value); }

    public void m_128347_(String key, double value) { map.put(key, value); }

    public void m_128359_(String key, String value) { map.put(key, value); }

    public void m_128473_(String key) { map.remove(key); }

    private Number num(String key) { return map.get(key) instanceof Number n ? n : 0; }

    public byte m_128445_(String key) { return num(key).byteValue(); }

    public int m_128451_(String key) { return num(key).intValue(); }

    public long m_128454_(String key) { return num(key).longValue(); }

    public double m_128459_(String key) { return num(key).doubleValue(); }

    public String m_128461_(String key) { return map.get(key) instanceof String s ? s : ""; }

    public CompoundTag m_128469_(String key) { return map.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_128437_(String key, int type) {
        return map.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == type) ? l : new ListTag();
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        map.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(Tag.snbt(v)));
        return b.append('}').toString();
    }
}
