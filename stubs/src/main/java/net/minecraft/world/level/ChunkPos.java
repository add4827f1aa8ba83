// Stand-in for Minecraft 1.20.1: chunk coordinates packed into a long.
package net.minecraft.world.level;

public class ChunkPos {
    public static long m_45589_(int x, int z) { return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32; }

    public static int m_45592_(long packed) { return (int) (packed & 0xFFFFFFFFL); }

    public static int m_45602_(long packed) { return (int) (packed >>> 32 & 0xFFFFFFFFL); }
}
