// Stand-in for Minecraft 1.20.1: the heightmap kinds the mod asks for.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING_NO_LEAVES }
}
