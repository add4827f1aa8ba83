// Stand-in for Minecraft 1.20.1: buffers by render type; a BufferSource draws its batch when it is ended.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    static BufferSource m_109898_(BufferBuilder builder) { return new BufferSource(builder, "own buffer"); }

    class BufferSource implements MultiBufferSource {
        private final BufferBuilder builder;
        private final String name;

        public BufferSource(BufferBuilder builder, String name) {
            this.builder = builder;
            this.name = name;
        }

        /**
         * Every render type shares one builder, unlike the game's per-type buffers; ending any
         * batch draws all of it.
         */
        @Override public VertexConsumer m_6299_(RenderType type) { return builder; }

        public void m_109911_() { RenderSystem.draw(name, builder); }

        public void m_109912_(RenderType type) { RenderSystem.draw(name, builder); }
    }
}
