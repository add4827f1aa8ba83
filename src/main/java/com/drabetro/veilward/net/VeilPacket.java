package com.drabetro.veilward.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** S→C: the dimension, the covered chunk columns and the height range bottomY..topY. */
public record VeilPacket(ResourceLocation dim, long[] chunks, int bottomY, int topY) {

    public static void encode(VeilPacket p, FriendlyByteBuf b) {
        b.m_130085_(p.dim);
        b.m_130091_(p.chunks);
        b.m_130130_(p.bottomY);
        b.m_130130_(p.topY);
    }

    public static VeilPacket decode(FriendlyByteBuf b) {
        // Java evaluates arguments left to right, so fields are read in the order encode writes
        // them, with bottomY before topY.
        return new VeilPacket(b.m_130281_(), b.m_178381_(), b.m_130242_(), b.m_130242_());
    }
}
