// Stand-in for JujutsuCraft: the barrier ticker; puts a barrier's old_block back with a setblock command.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class JujutsuBarrierUpdateTickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        BlockEntity be = world.m_7702_(pos);
        if (be == null || !be.getPersistentData().m_128441_("old_block")) return;
        placeBlockSafe(world, pos, be.getPersistentData().m_128461_("old_block"));
    }

    private static void placeBlockSafe(LevelAccessor world, BlockPos pos, String block) {
        MinecraftServer server = world.m_7654_();
        if (server == null || !(world instanceof ServerLevel level)) return;
        server.m_129892_().m_230957_(new CommandSourceStack(m -> {}, Vec3.m_82512_(pos), level, 4),
                "setblock " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + " " + block);
    }
}
