// Stand-in for Minecraft 1.20.1: the game's shared buffers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;

public class RenderBuffers {
    /**
     * One shared buffer serves every render type here, while the game also keeps fixed buffers per
     * render type.
     */
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource(new BufferBuilder(1 << 16), "entity buffers");

    public MultiBufferSource.BufferSource m_110104_() { return bufferSource; }
}
