package com.drabetro.veilward;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;

/**
 * Guards block changes in claimed chunks. A change is refused when a stack walk
 * finds jujutsucraft or jujutsuslop code behind it and the caster may not change
 * blocks in that claim. Exempt callers (barrier upkeep, restores, world
 * generation, structure builders) are never refused.
 */
public final class GlobalGuard {
    private GlobalGuard() {}

    public static final AtomicLong WALKS = new AtomicLong();
    public static final AtomicLong WALK_NANOS = new AtomicLong();
    public static final AtomicLong CANCELLED = new AtomicLong();
    public static final AtomicLong EXPLOSION_BLOCKS = new AtomicLong();

    private static final StackWalker WALKER = StackWalker.getInstance();

    /** Set while a check runs on this thread, so block changes made by the check itself pass through. */
    private static final ThreadLocal<Boolean> BUSY = new ThreadLocal<>();

    public static final AtomicLong DEBRIS_CANCELLED = new AtomicLong();
    /** Positions refused during the current server tick, per dimension. */
    private static final Map<ResourceKey<Level>, LongOpenHashSet> REFUSED = new HashMap<>();

    /** Remember a refused position for the rest of this tick; only on the server thread. */
    static void refused(Level level, BlockPos pos) {
        // The thread test keeps REFUSED, a plain map, touched only by the server thread that also
        // clears it.
        if (level instanceof ServerLevel && level.m_7654_() != null && level.m_7654_().m_18695_())
            REFUSED.computeIfAbsent(level.m_46472_(), k -> new LongOpenHashSet()).add(pos.m_121878_());
    }

    /** At the end of each server tick: update held hoppers and forget this tick's refusals. */
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        // Clearing at END keeps a refusal visible to drops spawned later in the same tick and to
        // no later tick.
        if (e.phase == TickEvent.Phase.END) {
            DomainStash.tick();
            if (!REFUSED.isEmpty())
                REFUSED.clear();
        }
    }

    /** Cancels falling blocks and item drops that spawn at a position refused this tick. */
    public static void onJoin(EntityJoinLevelEvent e) {
        // Entities loaded from disk were not spawned by this tick's block changes.
        if (e.loadedFromDisk() || !(e.getLevel() instanceof ServerLevel sl))
            return;
        Entity ent = e.getEntity();
        boolean falling = ent instanceof FallingBlockEntity;
        if (!falling && !(ent instanceof ItemEntity))
            return;
        BlockPos at = ent.m_20183_();
        LongOpenHashSet set = REFUSED.get(sl.m_46472_());
        boolean hit = false;
        // Also checks half a block higher: an item at y = 63.7 sits in block 63, but 64.2 lands in
        // 64, matching a refused block just above.
        if (set != null)
            hit = set.contains(at.m_121878_()) || set.contains(BlockPos.m_274561_(ent.m_20185_(), ent.m_20186_() + 0.5, ent.m_20189_()).m_121878_());
        /* Nothing remembered: a falling block spawned by guarded code inside a claim the caster may not change. */
        if (!hit && falling && Hooks.OPAC && OpacCompat.isClaimed(sl, at) && origin(64) == Origin.GUARD && !OpacCompat.allowed(sl, at, Hooks.ownerOf(sl, Hooks.currentContext()))) {
            hit = true;
        }
        if (hit) {
            e.setCanceled(true);
            DEBRIS_CANCELLED.incrementAndGet();
        }
    }

    enum Origin { NONE, ALLOW, GUARD }

    /** Callers whose block changes are never guarded. */
    private static boolean exempt(String className) {
        // The same frame is tested as exempt before guarded, so jujutsucraft classes with Restore,
        // Cleanup or Revert in their names count as exempt.
        return className.endsWith(".JujutsuBarrierUpdateTickProcedure")
                || className.endsWith(".DomainHoleOnTickUpdateProcedure")
                || className.contains("Restore")
                || className.contains("Cleanup")
                || className.contains("Revert")
                || className.startsWith("net.minecraft.world.level.levelgen")
                || className.startsWith("net.minecraft.world.level.chunk")
                || className.equals("com.drabetro.veilward.Hooks")
                || className.startsWith("net.mcreator.jujutsucraft.procedures.Build")
                || className.equals("com.stovetoptoad.jujutsuslop.progression.StructureTerrain")
                || className.equals("com.stovetoptoad.jujutsuslop.progression.MissionLandmarks");
    }

    private static boolean jjcOrSlop(String className) {
        return className.startsWith("net.mcreator.jujutsucraft.")
                || className.startsWith("com.stovetoptoad.jujutsuslop.");
    }

    /** Classifies the nearest exempt or guarded frame within the top depth frames of the stack. */
    static Origin origin(int depth) {
        long t0 = System.nanoTime();
        try {
            // The nearest classified frame decides: guarded code above an exempt frame gives
            // GUARD, the reverse gives ALLOW. Frames past depth are not seen and give NONE.
            return WALKER.walk(s -> s.limit(depth)
                    .map(f -> {
                        String c = f.getClassName();
                        if (exempt(c))
                            return Origin.ALLOW;
                        if (jjcOrSlop(c))
                            return Origin.GUARD;
                        return Origin.NONE;
                    })
                    .filter(x -> x != Origin.NONE)
                    .findFirst()
                    .orElse(Origin.NONE));
        } finally {
            // Every walk is counted and timed, including one that throws.
            WALKS.incrementAndGet();
            WALK_NANOS.addAndGet(System.nanoTime() - t0);
        }
    }

    /** True cancels the block change at pos. */
    public static boolean shouldCancel(Level level, BlockPos pos, BlockState next) {
        // Block changes made while a check runs on this thread return false at once instead of
        // recursing.
        if (!Hooks.OPAC || !(level instanceof ServerLevel sl) || BUSY.get() != null)
            return false;
        BUSY.set(Boolean.TRUE);
        try {
            // The state tests and claim lookup run first; the costly stack walk happens only for
            // claimed positions.
            BlockState old = level.m_8055_(pos);
            if (old.m_60795_() || old == next)
                return false;
            if (!OpacCompat.isClaimed(sl, pos))
                return false;
            if (origin(96) != Origin.GUARD)
                return false;
            if (OpacCompat.allowed(sl, pos, Hooks.ownerOf(sl, Hooks.currentContext())))
                return false;
            CANCELLED.incrementAndGet();
            refused(level, pos);
            Hooks.BLOCKED.incrementAndGet();
            return true;
        } catch (Throwable t) {
            return false; /* the guard never breaks a technique: keep the original change */
        } finally {
            // Cleared in finally so an exception cannot leave this thread marked busy and
            // unguarded.
            BUSY.remove();
        }
    }

    /**
     * Removes claimed blocks from explosions caused by guarded code when the
     * caster may not change them there.
     */
    public static void onDetonate(ExplosionEvent.Detonate e) {
        if (!Hooks.OPAC || !(e.getLevel() instanceof ServerLevel sl) || e.getAffectedBlocks().isEmpty())
            return;
        boolean any = false;
        // The stack is walked only if at least one affected block is claimed.
        for (BlockPos p : e.getAffectedBlocks())
            if (OpacCompat.isClaimed(sl, p)) {
                any = true;
                break;
            }
        if (!any)
            return;
        if (origin(128) != Origin.GUARD)
            return;
        /* Attribute the explosion to its indirect source, falling back to the exploder. */
        Entity source = e.getExplosion().m_252906_();
        if (source == null)
            source = e.getExplosion().getExploder();
        UUID caster = Hooks.ownerOf(sl, source);
        int before = e.getAffectedBlocks().size();
        // Removing from the event's own list leaves denied blocks standing while the rest still
        // explode.
        e.getAffectedBlocks().removeIf(p -> {
            boolean deny = !OpacCompat.allowed(sl, p, caster);
            // Remembered so debris spawned for them later this tick is cancelled too.
            if (deny)
                refused(sl, p);
            return deny;
        });
        // Counts only blocks removed here: 40 affected with 12 denied adds 12.
        EXPLOSION_BLOCKS.addAndGet(before - e.getAffectedBlocks().size());
    }
}
