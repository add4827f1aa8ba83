// Stand-in for JujutsuCraft: the Dhruv Lakdawalla shikigami's attack, an explosion of radius BlockRange.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class AIShikigamiDhruvLakdawallaProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || !(world instanceof Level level) || !level.m_46805_(BlockPos.m_274561_(x, y, z))) return;
        level.m_254849_(entity, x, y, z, (float) entity.getPersistentData().m_128459_("BlockRange"), Level.ExplosionInteraction.BLOCK);
    }
}
