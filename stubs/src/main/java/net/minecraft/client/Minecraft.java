// Stand-in for Minecraft 1.20.1: the client in this process; its level is set when the local player joins.
package net.minecraft.client;

import java.util.Optional;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Gui f_91065_ = new Gui();
    public ClientLevel f_91073_;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    /**
     * Resources come only from assets on the classpath, with no resource packs as in the game.
     */
    private final ResourceManager resources = id -> Optional.ofNullable(
            Minecraft.class.getClassLoader().getResource("assets/" + id.m_135827_() + "/" + id.m_135815_()));

    public static Minecraft m_91087_() { return INSTANCE; }

    public ResourceManager m_91098_() { return resources; }

    public RenderBuffers m_91269_() { return renderBuffers; }
}
