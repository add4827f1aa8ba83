// Stand-in for Jujutsu Slop: a cast of Malevolent Shrine, whose terrain work cuts the blocks within its radius.
package com.stovetoptoad.jujutsuslop.shrine;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

public class ShrineCast {
    final Vec3 center;
    final double radius;
    final boolean cutTerrain;
    public final ShrineTerrain terrain;

    public ShrineCast(UUID owner, Vec3 center, Vec3 facing, double radius, double groundY, boolean cutTerrain, long startTick) {
        this.center = center;
        this.radius = radius;
        this.cutTerrain = cutTerrain;
        this.terrain = new ShrineTerrain(this);
    }
}
