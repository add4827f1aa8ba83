// Stand-in for Minecraft 1.20.1: block states to and from NBT.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    /**
     * Writes only Name; the game also stores the state's Properties.
     */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag t = new CompoundTag();
        t.m_128359_("Name", state.m_60734_().id().toString());
        return t;
    }

    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128441_("Name")) return Blocks.f_50016_.m_49966_();
        return blocks.get(new ResourceLocation(tag.m_128461_("Name"))).orElse(Blocks.f_50016_).m_49966_();
    }
}
