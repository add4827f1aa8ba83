// Stand-in for JujutsuCraft: raises a shell of jujutsu barrier (radius BlockRange) around the point.
package net.mcreator.jujutsucraft.procedures;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;

public class DomainExpansionBattleProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        double range = entity.getPersistentData().m_128459_("BlockRange");
        int r = (int) Math.ceil(range);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if (d > range || d <= range - 1) continue;
                    BlockPos pos = BlockPos.m_274561_(x + dx, y + dy, z + dz);
                    String old = String.valueOf(world.m_8055_(pos)).replace("}", "").replace("Block{", "");
                    placeBlockSafe(world, pos, "jujutsucraft:jujutsu_barrier");
                    BlockEntity be = world.m_7702_(pos);
                    if (be != null && world.m_8055_(pos).m_60734_() == Blocks.JUJUTSU_BARRIER && !old.equals("jujutsucraft:jujutsu_barrier"))
                        be.getPersistentData().m_128359_("old_block", old);
                }
    }

    private static void placeBlockSafe(LevelAccessor world, BlockPos pos, String block) {
        try {
            world.m_7731_(pos, BlockStateParser.m_245437_(world.m_246945_(Registries.f_256747_), block, false).f_234748_(), 3);
        } catch (CommandSyntaxException ignored) {
        }
    }
}
