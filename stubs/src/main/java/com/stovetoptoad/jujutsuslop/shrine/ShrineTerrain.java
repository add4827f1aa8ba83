// Stand-in for Jujutsu Slop: cuts the blocks of a shrine cast's sphere to air, a budget of positions per step.
package com.stovetoptoad.jujutsuslop.shrine;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

public class ShrineTerrain {
    private final ShrineCast cast;
    private long cursor;
    private int changed;

    ShrineTerrain(ShrineCast cast) { this.cast = cast; }

    public static final class Budget {
        int left;

        public Budget(int positions) { left = positions; }
    }

    public boolean work(ServerLevel level, LivingEntity caster, Budget budget, int maxChanges) {
        if (!cast.cutTerrain) return false;
        int r = (int) Math.ceil(cast.radius), side = 2 * r + 1, done = 0;
        long total = (long) side * side * side;
        BlockPos c = BlockPos.m_274446_(cast.center);
        for (; cursor < total && budget.left > 0 && done < maxChanges; cursor++, budget.left--) {
            int dx = (int) (cursor % side) - r, dy = (int) (cursor / side % side) - r, dz = (int) (cursor / side / side) - r;
            BlockPos p = new BlockPos(c.m_123341_() + dx, c.m_123342_() + dy, c.m_123343_() + dz);
            if (dx * dx + dy * dy + dz * dz > cast.radius * cast.radius || level.m_8055_(p).m_60795_()) continue;
            if (level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3)) {
                changed++;
                done++;
            }
        }
        return cursor < total;
    }

    public int totalChanged() { return changed; }
}
