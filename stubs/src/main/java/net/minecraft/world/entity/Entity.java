// Stand-in for Minecraft 1.20.1 with Forge's persistent data: something with a position in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    private double x, y, z;
    private UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(Level level) { this.level = level; }

    public Level m_9236_() { return level; }

    public UUID m_20148_() { return uuid; }

    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public CompoundTag getPersistentData() { return persistentData; }
}
