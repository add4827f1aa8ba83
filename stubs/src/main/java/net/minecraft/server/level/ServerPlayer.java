// Stand-in for Minecraft 1.20.1: a connected player.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(ServerLevel level, String name, Connection connection) {
        super(level, name);
        f_8906_ = new ServerGamePacketListenerImpl(connection);
    }
}
