// Stand-in for Minecraft 1.20.1: a byte buffer with the game's var-int, string and array encodings.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    /**
     * Fixed 64 KiB capacity: writing past it throws BufferOverflowException, whereas the game's
     * Netty-backed buffer grows.
     */
    private final ByteBuffer data = ByteBuffer.allocate(1 << 16);
    private int reader;

    public FriendlyByteBuf m_130130_(int v) {
        for (; (v & ~0x7F) != 0; v >>>= 7) data.put((byte) (v & 0x7F | 0x80));
        data.put((byte) v);
        return this;
    }

    public int m_130242_() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = data.get(reader++);
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        byte[] b = id.toString().getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length).data.put(b);
        return this;
    }

    public ResourceLocation m_130281_() {
        byte[] b = new byte[m_130242_()];
        data.get(reader, b);
        reader += b.length;
        return new ResourceLocation(new String(b, StandardCharsets.UTF_8));
    }

    public FriendlyByteBuf m_130091_(long[] a) {
        m_130130_(a.length);
        for (long l : a) data.putLong(l);
        return this;
    }

    public long[] m_178381_() {
        long[] a = new long[m_130242_()];
        for (int k = 0; k < a.length; k++, reader += 8) a[k] = data.getLong(reader);
        return a;
    }

    public int writerIndex() { return data.position(); }
}
