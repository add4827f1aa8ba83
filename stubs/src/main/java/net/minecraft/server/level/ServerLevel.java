// Stand-in for Minecraft 1.20.1: a server dimension of the flat world, all of it loaded.
package net.minecraft.server.level;

import java.io.File;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, File dataFolder) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    @Override public MinecraftServer m_7654_() { return server; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    public void m_8793_() { gameTime++; }

    public Entity m_8791_(UUID id) {
        return entities.stream().filter(e -> e.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public List<ServerPlayer> m_6907_() {
        return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    /**
     * This stub always answers true, while the game reports only chunks that are actually loaded.
     */
    public boolean m_7232_(int chunkX, int chunkZ) { return true; }

    /**
     * The heightmap type is ignored here: the first non-air block from y 319 down decides, while
     * the game reads the named heightmap.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int y = 319;
        while (y >= -64 && m_8055_(new BlockPos(x, y, z)).m_60795_()) y--;
        return y + 1;
    }

    public int m_5736_() { return 63; }
}
