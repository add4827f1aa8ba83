// Stand-in for JujutsuCraft: breaks the blocks within the caster's BlockRange, throwing the outer layer as debris.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockDestroyAllDirectionProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        double range = entity.getPersistentData().m_128459_("BlockRange");
        int r = (int) Math.ceil(range);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    BlockPos pos = BlockPos.m_274561_(x + dx, y + dy, z + dz);
                    BlockState state = world.m_8055_(pos);
                    if (d > range || state.m_60795_()) continue;
                    if (d > range - 1 && world instanceof Level level) FallingBlockEntity.m_201971_(level, pos, state);
                    else world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }
    }
}
