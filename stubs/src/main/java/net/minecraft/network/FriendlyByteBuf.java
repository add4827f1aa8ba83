// Stand-in for Minecraft 1.20.1: a byte buffer with the game's var-int, string and array encodings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writer, reader;

    private void put(int b) {
        if (writer == data.length) data = Arrays.copyOf(data, writer * 2);
        data[writer++] = (byte) b;
    }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            put(v & 0x7F | 0x80);
            v >>>= 7;
        }
        put(v);
        return this;
    }

    public int m_130242_() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = data[reader++];
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public FriendlyByteBuf m_130070_(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        for (byte x : b) put(x);
        return this;
    }

    public String m_130277_() {
        int n = m_130242_();
        String s = new String(data, reader, n, StandardCharsets.UTF_8);
        reader += n;
        return s;
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }

    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    public FriendlyByteBuf m_130091_(long[] a) {
        m_130130_(a.length);
        for (long l : a) for (int i = 56; i >= 0; i -= 8) put((int) (l >>> i));
        return this;
    }

    public long[] m_178381_() {
        long[] a = new long[m_130242_()];
        for (int k = 0; k < a.length; k++)
            for (int i = 0; i < 8; i++) a[k] = a[k] << 8 | (data[reader++] & 0xFF);
        return a;
    }

    public int writerIndex() { return writer; }
}
