// Stand-in for Minecraft 1.20.1: a flat in-memory world (stone to y 60, dirt to y 63, air above).
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    public enum ExplosionInteraction { BLOCK }

    private final ResourceKey<Level> dimension;
    private final Long2ObjectOpenHashMap<BlockState> changed = new Long2ObjectOpenHashMap<>();
    private final Long2ObjectOpenHashMap<BlockEntity> blockEntities = new Long2ObjectOpenHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    @Override public MinecraftServer m_7654_() { return null; }

    public long m_46467_() { return gameTime; }

    public boolean m_46805_(BlockPos pos) { return pos.m_123342_() >= -64 && pos.m_123342_() < 320; }

    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState s = changed.get(pos.m_121878_());
        if (s != null) return s;
        int y = pos.m_123342_();
        return (y < -64 || y > 63 ? Blocks.f_50016_ : y > 60 ? Blocks.f_50493_ : Blocks.f_50069_).m_49966_();
    }

    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_6933_(pos, state, flags, 512); }

    /**
     * Flags and recursionLeft are ignored here: no neighbour updates, client sync or lighting,
     * unlike Minecraft, which acts on them.
     */
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!m_46805_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        changed.put(pos.m_121878_(), state);
        if (old.m_60734_() != state.m_60734_()) {
            m_46747_(pos);
            BlockEntity be = state.m_60734_().newBlockEntity(pos, state);
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(pos.m_121878_(), be);
            }
        }
        return true;
    }

    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos.m_121878_()); }

    public void m_46747_(BlockPos pos) { blockEntities.remove(pos.m_121878_()); }

    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
    }

    @SuppressWarnings("unchecked")
    @Override public <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry) {
        // Only the block registry is served and any other key throws, unlike Minecraft, which
        // serves every registry.
        if (!registry.equals(Registries.f_256747_)) throw new IllegalArgumentException("No registry " + registry);
        return id -> Optional.ofNullable((T) Blocks.REGISTRY.get(id));
    }

    public boolean m_7967_(Entity e) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this, false))) return false;
        entities.add(e);
        return true;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        // Tests only each entity's position point, unlike Minecraft, which tests whether the
        // entity's bounding box meets the box.
        return entities.stream().filter(e -> type.isInstance(e) && box.m_82393_(e.m_20185_(), e.m_20186_(), e.m_20189_()))
                .map(type::cast).toList();
    }

    /**
     * The interaction is ignored, so blocks always break.
     */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion e = new Explosion(this, source, x, y, z, radius);
        e.m_46061_();
        e.m_46075_(true);
        return e;
    }
}
