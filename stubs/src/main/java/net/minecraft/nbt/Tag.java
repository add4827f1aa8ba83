// Stand-in for Minecraft 1.20.1: an NBT element (compounds and lists; plain values live inside compounds).
package net.minecraft.nbt;

public interface Tag extends java.io.Serializable {
    byte m_7060_();

    Tag m_6426_();

    static String snbt(Object v) {
        if (v instanceof String s) return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        if (v instanceof Byte b) return b + "b";
        if (v instanceof Long l) return l + "L";
        if (v instanceof Double d) return d + "d";
        return String.valueOf(v);
    }
}
