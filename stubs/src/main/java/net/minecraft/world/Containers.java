// Stand-in for Minecraft 1.20.1: drops a container's items where it stood.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public class Containers {
    public static void m_19002_(Level level, BlockPos pos, Container items) {
        // Each whole stack spawns at the block centre, where the game scatters it in random
        // pieces.
        for (int i = 0; i < items.m_6643_(); i++)
            if (!items.m_8020_(i).m_41619_())
                level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, items.m_8020_(i)));
    }
}
