// Stand-in for Minecraft 1.20.1: chat text.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, Style.f_131099_); }
}
