// Stand-in for Minecraft 1.20.1: how translucent quads are ordered.
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    VertexSorting f_276450_ = new VertexSorting() {
    };
}
