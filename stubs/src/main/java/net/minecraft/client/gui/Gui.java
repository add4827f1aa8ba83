// Stand-in for Minecraft 1.20.1: the in-game HUD; action-bar text is printed.
package net.minecraft.client.gui;

import org.apache.logging.log4j.LogManager;

import net.minecraft.network.chat.Component;

public class Gui {
    public void m_93063_(Component message, boolean animate) {
        LogManager.getLogger("Gui").info("[Action bar] {}", message.getString());
    }
}
