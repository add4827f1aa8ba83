// Stand-in for Minecraft 1.20.1 with Forge's persistent data: a block entity saved to and loaded from NBT.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    private Level level;
    private CompoundTag persistentData = new CompoundTag();

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    /**
     * Picks the block entity from the state's block, not from the tag's id as Minecraft does.
     */
    public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) {
        BlockEntity be = state.m_60734_().newBlockEntity(pos, state);
        if (be != null) be.m_142466_(tag);
        return be;
    }

    public Level m_58904_() { return level; }

    public void m_142339_(Level level) { this.level = level; }

    public BlockPos m_58899_() { return pos; }

    public CompoundTag getPersistentData() { return persistentData; }

    public void m_142466_(CompoundTag tag) {
        persistentData = tag.m_128469_("ForgeData").m_6426_();
    }

    protected void m_183515_(CompoundTag tag) {
        if (!persistentData.m_128431_().isEmpty()) tag.m_128365_("ForgeData", persistentData.m_6426_());
    }

    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public final CompoundTag m_187480_() {
        CompoundTag tag = m_187482_();
        tag.m_128359_("id", state.m_60734_().id().toString());
        tag.m_128405_("x", pos.m_123341_());
        tag.m_128405_("y", pos.m_123342_());
        tag.m_128405_("z", pos.m_123343_());
        return tag;
    }

    /**
     * Does nothing here; Minecraft marks the chunk unsaved and updates nearby comparators.
     */
    public void m_6596_() {
    }
}
