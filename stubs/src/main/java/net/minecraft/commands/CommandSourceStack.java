// Stand-in for Minecraft 1.20.1: who runs a command, where, and with which permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permission;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permission) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permission = permission;
    }

    public boolean m_6761_(int level) { return permission >= level; }

    /**
     * broadcastToOps is ignored: the message goes only to this source, whereas the game also
     * relays it to online operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { source.m_213846_(message.get()); }

    public void m_81352_(Component message) { source.m_213846_(message); }

    public ServerLevel m_81372_() { return level; }

    public Vec3 m_81371_() { return position; }

    public MinecraftServer m_81377_() { return level.m_7654_(); }
}
