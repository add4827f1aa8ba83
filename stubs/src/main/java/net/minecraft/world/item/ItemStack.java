// Stand-in for Minecraft 1.20.1: a count of one item, by id.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(new ResourceLocation("air"), 0);
    private final ResourceLocation item;
    private final int count;

    public ItemStack(ResourceLocation item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Only count is checked here; Minecraft also treats air as empty.
     */
    public boolean m_41619_() { return count <= 0; }

    public CompoundTag m_41739_(CompoundTag tag) {
        tag.m_128359_("id", item.toString());
        tag.m_128344_("Count", (byte) count);
        return tag;
    }

    public static ItemStack m_41712_(CompoundTag tag) {
        return new ItemStack(new ResourceLocation(tag.m_128461_("id")), tag.m_128445_("Count"));
    }

    @Override public String toString() { return count + " " + item.m_135815_(); }
}
