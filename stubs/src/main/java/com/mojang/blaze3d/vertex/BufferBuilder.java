// Stand-in for Minecraft 1.20.1: collects vertex positions until its batch is drawn.
package com.mojang.blaze3d.vertex;

import it.unimi.dsi.fastutil.floats.FloatArrayList;

public class BufferBuilder implements VertexConsumer {
    public final FloatArrayList positions = new FloatArrayList();

    public BufferBuilder(int capacity) {
    }

    @Override public VertexConsumer m_5483_(double x, double y, double z) {
        positions.add((float) x);
        positions.add((float) y);
        positions.add((float) z);
        return this;
    }

    @Override public void m_5752_() {
    }
}
