// Stand-in for Minecraft 1.20.1 with Forge's channel list: one client's connection; remoteChannels holds the
// channels (and versions) its client reported at login, none for a vanilla client; integrated is the client
// running in this process.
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
