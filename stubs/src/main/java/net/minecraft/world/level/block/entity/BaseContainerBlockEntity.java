// Stand-in for Minecraft 1.20.1: a block entity with item slots, saved under "Items".
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items;

    protected BaseContainerBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state);
        items = new ItemStack[size];
        m_6211_();
    }

    @Override public int m_6643_() { return items.length; }

    @Override public ItemStack m_8020_(int slot) { return items[slot]; }

    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    @Override public void m_6211_() { Arrays.fill(items, ItemStack.f_41583_); }

    /**
     * Handles only slots; the lock and custom name that Minecraft also loads and saves for
     * containers are dropped here and in saving.
     */
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        m_6211_();
        for (Tag t : tag.m_128437_("Items", 10)) {
            CompoundTag e = (CompoundTag) t;
            int slot = e.m_128445_("Slot") & 255;
            if (slot < items.length) items[slot] = ItemStack.m_41712_(e);
        }
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) continue;
            CompoundTag e = new CompoundTag();
            e.m_128344_("Slot", (byte) i);
            list.add(items[i].m_41739_(e));
        }
        tag.m_128365_("Items", list);
    }
}
