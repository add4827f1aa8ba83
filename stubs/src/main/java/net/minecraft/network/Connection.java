// Stand-in for Minecraft 1.20.1 with Forge's channel list: one client's connection and its reported channels.
package net.minecraft.network;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Connection {
    public final Map<ResourceLocation, String> remoteChannels;

    public final boolean integrated;

    public Connection(Map<ResourceLocation, String> remoteChannels, boolean integrated) {
        this.remoteChannels = remoteChannels;
        this.integrated = integrated;
    }
}
