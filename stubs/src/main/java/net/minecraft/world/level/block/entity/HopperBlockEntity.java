// Stand-in for Minecraft 1.20.1: a hopper's 5 slots and its transfer cooldown.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class HopperBlockEntity extends BaseContainerBlockEntity {
    private int cooldownTime = -1;

    public HopperBlockEntity(BlockPos pos, BlockState state) { super(pos, state, 5); }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        cooldownTime = tag.m_128451_("TransferCooldown");
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("TransferCooldown", cooldownTime);
    }
}
