// Stand-in for Minecraft 1.20.1: writes and reads a compound as binary NBT (uncompressed).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public final class NbtIo {
    public static void m_128955_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file.toPath()))) {
            write(out, tag);
        }
    }

    public static CompoundTag m_128953_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file.toPath()))) {
            return (CompoundTag) read(in, in.readByte());
        }
    }

    private static byte type(Object v) {
        return v instanceof Tag t ? t.m_7060_() : v instanceof Byte ? 1 : v instanceof Integer ? 3
                : v instanceof Long ? 4 : v instanceof Double ? 6 : (byte) 8;
    }

    private static void write(DataOutput out, Object v) throws IOException {
        out.writeByte(type(v));
        if (v instanceof CompoundTag c) {
            out.writeInt(c.map.size());
            for (Map.Entry<String, Object> e : c.map.entrySet()) {
                out.writeUTF(e.getKey());
                write(out, e.getValue());
            }
        } else if (v instanceof ListTag l) {
            out.writeInt(l.size());
            for (Tag t : l) write(out, t);
        } else if (v instanceof Byte b) out.writeByte(b);
        else if (v instanceof Integer i) out.writeInt(i);
        else if (v instanceof Long l) out.writeLong(l);
        else if (v instanceof Double d) out.writeDouble(d);
        else out.writeUTF((String) v);
    }

    private static Object read(DataInput in, byte type) throws IOException {
        switch (type) {
            case 10 -> {
                CompoundTag c = new CompoundTag();
                for (int n = in.readInt(); n > 0; n--) {
                    String k = in.readUTF();
                    c.map.put(k, read(in, in.readByte()));
                }
                return c;
            }
            case 9 -> {
                ListTag l = new ListTag();
                for (int n = in.readInt(); n > 0; n--) l.add((Tag) read(in, in.readByte()));
                return l;
            }
            case 1 -> { return in.readByte(); }
            case 3 -> { return in.readInt(); }
            case 4 -> { return in.readLong(); }
            case 6 -> { return in.readDouble(); }
            default -> { return in.readUTF(); }
        }
    }
}
