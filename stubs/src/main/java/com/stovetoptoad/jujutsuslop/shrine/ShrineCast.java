// Stand-in for Jujutsu Slop: a cast of Malevolent Shrine, whose terrain work cuts the blocks within its radius.
package com.stovetoptoad.jujutsuslop.shrine;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

public class ShrineCast {
    public final UUID owner;
    public final Vec3 center, facing;
    public final double radius, groundY;
    public final boolean cutTerrain;
    public final long startTick;
    public final ShrineTerrain terrain;

    public ShrineCast(UUID owner, Vec3 center, Vec3 facing, double radius, double groundY, boolean cutTerrain, long startTick) {
        this.owner = owner;
        this.center = center;
        this.facing = facing;
        this.radius = radius;
        this.groundY = groundY;
        this.cutTerrain = cutTerrain;
        this.startTick = startTick;
        this.terrain = new ShrineTerrain(this);
    }
}
