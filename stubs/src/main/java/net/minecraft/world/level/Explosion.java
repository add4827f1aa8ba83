// Stand-in for Minecraft 1.20.1 with Forge's detonate event: removes the non-air blocks within its radius.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.ForgeEventFactory;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    /**
     * Takes every non-air block in the sphere, unlike Minecraft, which casts rays weakened by
     * block resistance and hurts entities.
     */
    public void m_46061_() {
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.m_274561_(x, y, z);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = new BlockPos(c.m_123341_() + dx, c.m_123342_() + dy, c.m_123343_() + dz);
                    if (dx * dx + dy * dy + dz * dz <= radius * radius && !level.m_8055_(p).m_60795_()) toBlow.add(p);
                }
        ForgeEventFactory.onExplosionDetonate(level, this);
    }

    public void m_46075_(boolean spawnParticles) {
        // Just sets air; no drops, fire, sound or particles.
        for (BlockPos p : toBlow) level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
    }

    public List<BlockPos> m_46081_() { return toBlow; }

    public Entity getExploder() { return source; }

    public LivingEntity m_252906_() { return source instanceof LivingEntity l ? l : null; }
}
