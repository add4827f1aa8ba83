package com.drabetro.veilward;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A persistent stash for block entities covered by a domain barrier. Their
 * block state and contents are saved to disk while the domain stands and put
 * back when the domain restores the block at that position.
 */
public final class DomainStash extends SavedData {

    /** Positions stashed / restored so far. */
    public static final AtomicLong STASHED = new AtomicLong();
    public static final AtomicLong RESTORED = new AtomicLong();

    /** Keyed by packed BlockPos. */
    private final Long2ObjectOpenHashMap<CompoundTag> map = new Long2ObjectOpenHashMap<>();

    /**
     * One stash per level under one data name, so each dimension keeps its own positions.
     */
    static DomainStash get(ServerLevel level) {
        return level.m_8895_().m_164861_(tag -> load(level, tag), DomainStash::new, "veilward_domain_stash");
    }

    private static DomainStash load(ServerLevel level, CompoundTag tag) {
        DomainStash stash = new DomainStash();
        // Each entry carries its own packed position in "p", which becomes the map key again; list
        // type 10 reads only compound entries.
        for (Tag element : tag.m_128437_("e", 10)) {
            CompoundTag entry = (CompoundTag) element;
            stash.map.put(entry.m_128454_("p"), entry);
        }
        return stash;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Entries are written back exactly as stored, so saving and loading round-trip the same
        // tags.
        ListTag list = new ListTag();
        map.values().forEach(list::add);
        tag.m_128365_("e", list);
        return tag;
    }

    public int size() {
        return this.map.size();
    }

    /**
     * Put the position whose block is about to be overwritten by a barrier
     * into the stash, but only if there is something worth saving here: a
     * block entity that is not itself a barrier.
     */
    static void stashIfNeeded(ServerLevel level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        BlockState old = level.m_8055_(pos);
        // Barriers are skipped so a barrier covered again never replaces the stashed real block.
        if (be == null || Hooks.isBarrier(old))
            return;
        CompoundTag entry = new CompoundTag();
        entry.m_128356_("p", pos.m_121878_());
        entry.m_128365_("s", NbtUtils.m_129202_(old));
        entry.m_128365_("be", be.m_187480_());
        DomainStash stash = get(level);
        // A later stash at the same position replaces the earlier entry.
        stash.map.put(pos.m_121878_(), entry);
        stash.m_77762_();
        Clearable.m_18908_(be); // contents are saved above; empty the original so nothing drops or duplicates
        STASHED.incrementAndGet();
    }

    /**
     * Put one position back if the stash remembers it and the incoming block
     * is the same block as the stashed one. The block is placed without
     * neighbor updates; restored hoppers are held (see HELD) while other
     * stashed positions are still nearby.
     *
     * @return true if stashed contents went live here.
     */
    static boolean restore(ServerLevel level, BlockPos pos, BlockState jjcState) {
        DomainStash stash = get(level);
        CompoundTag entry = stash.map.get(pos.m_121878_());
        if (entry == null)
            return false;
        BlockState st = NbtUtils.m_247651_(level.m_246945_(Registries.f_256747_), entry.m_128469_("s"));
        // The entry is removed before the block comparison, so a mismatch drops its contents once
        // and is never retried.
        stash.map.remove(pos.m_121878_());
        stash.m_77762_();
        if (st.m_60734_() != jjcState.m_60734_()) { // mutated into something else: contents may not follow, they drop
            if (BlockEntity.m_155241_(pos, st, entry.m_128469_("be")) instanceof Container box)
                Containers.m_19002_(level, pos, box);
            return false;
        }
        // The stashed state is placed rather than jjcState, so its own properties come back as
        // they were.
        level.m_7731_(pos, st, Hooks.QUIET);
        BlockEntity be = level.m_7702_(pos);
        if (be != null) {
            be.m_142466_(entry.m_128469_("be"));
            be.m_6596_();
            level.m_7260_(pos, st, st, 3);
        }
        if (be instanceof HopperBlockEntity)
            HELD.computeIfAbsent(level, k -> new HashSet<>()).add(pos.m_7949_());
        hold(level);
        RESTORED.incrementAndGet();
        return true;
    }

    /** Restored hoppers kept on transfer cooldown while stashed positions remain nearby. */
    private static final Map<ServerLevel, Set<BlockPos>> HELD = new HashMap<>();

    private static void hold(ServerLevel level) {
        Set<BlockPos> set = HELD.get(level);
        if (set == null)
            return;
        DomainStash stash = get(level);
        // A position leaves the set once nothing nearby is pending, or once its block entity is no
        // longer a hopper.
        set.removeIf(p -> {
            boolean pending = false;
            // any stashed position within 48 blocks still waits to be restored
            for (long k : stash.map.keySet())
                if (BlockPos.m_122022_(k).m_123331_(p) <= 2304) {
                    pending = true;
                    break;
                }
            if (level.m_7702_(p) instanceof HopperBlockEntity h) {
                CompoundTag t = h.m_187482_();
                // Set to 20 on every tick while pending, so the cooldown never runs down; 0
                // releases the hopper at once.
                t.m_128405_("TransferCooldown", pending ? 20 : 0);
                h.m_142466_(t);
                return !pending;
            }
            return true;
        });
        // Dropping the empty set lets tick() skip this level entirely.
        if (set.isEmpty())
            HELD.remove(level);
    }

    /** Called every server tick to keep held hoppers waiting or release them. */
    static void tick() {
        // Iterates a copy because hold() may remove the level from HELD.
        if (!HELD.isEmpty())
            for (ServerLevel l : new ArrayList<>(HELD.keySet()))
                hold(l);
    }
}
