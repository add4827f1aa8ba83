// Stand-in for Minecraft 1.20.1: the client's view of a dimension (the renderer stand-in reads no blocks).
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension); }
}
