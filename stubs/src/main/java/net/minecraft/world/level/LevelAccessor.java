// Stand-in for Minecraft 1.20.1: what techniques read and change a level through.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    BlockState m_8055_(BlockPos pos);

    BlockEntity m_7702_(BlockPos pos);

    <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry);

    MinecraftServer m_7654_();
}
