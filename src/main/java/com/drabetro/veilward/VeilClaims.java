/*
 * Listens for successful chunk claims through the Open Parties and Claims listener API and, after
 * a short quiet period, sends one Veil packet over the claimed area to players near it.
 * handleSuccessfulClaimingAction adds each claimed chunk to a shared PENDING entry keyed by party
 * (or player) and dimension, and stamps when that entry last grew. The server-tick listener calls
 * flush at the end of each tick; flush removes entries that have been quiet for DEBOUNCE_TICKS and
 * hands each one to send. send works out a vertical band from sampled surface heights and a centre
 * from the chunk centres, then delivers the packet to players within the configured radius.
 */
package com.drabetro.veilward;

import com.drabetro.veilward.net.VeilNet;
import com.drabetro.veilward.net.VeilPacket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import xaero.pac.common.claims.action.api.ClaimingAction;
import xaero.pac.common.event.api.v2.OPACServerAddonRegisterEvent;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.claims.action.listener.api.IClaimActionListenerAPI;
import xaero.pac.common.server.claims.action.listener.override.api.ClaimActionPermissionOverride;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;
import xaero.pac.common.server.parties.party.api.IServerPartyAPI;

/**
 * Registered as a claim action listener; it leaves claiming permission unchanged and only reacts
 * after a claim has succeeded.
 */
final class VeilClaims implements IClaimActionListenerAPI {

    // Claimed chunks collected per team and dimension until no new claim arrives for DEBOUNCE_TICKS
    private static final Map<String, Pending> PENDING = new LinkedHashMap<>();
    /**
     * A batch is sent only once this much has passed since its last recorded claim, so a quick run
     * of claims becomes a single packet.
     */
    private static final int DEBOUNCE_TICKS = 20;

    private static final class Pending {
        final ResourceLocation dim;
        final Set<Long> chunks = new LinkedHashSet<>();
        /**
         * Holds the m_129921_ value taken at the latest claim added to this entry; flush measures
         * the quiet time from it.
         */
        int last;
        Pending(ResourceLocation dim) { this.dim = dim; }
        ResourceLocation dim() { return dim; }
        Set<Long> chunks() { return chunks; }
    }

    /**
     * Adds both listeners to the Forge event bus; VeilWard calls this only when Open Parties and
     * Claims is loaded.
     */
    static void init() {
        MinecraftForge.EVENT_BUS.addListener((OPACServerAddonRegisterEvent e) -> {
            e.getContext().getClaimActionListenerManagerAPI().register(new VeilClaims());
            VeilWard.LOG.info("Veil Ward: claim listener registered with Open Parties and Claims");
        });
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent e) -> {
            // Flushing only in the END phase runs the check once per tick instead of once per
            // phase.
            if (e.phase == TickEvent.Phase.END) flush(e.getServer());
        });
    }

    @Override
    public String getName() { return "veilward"; }

    @Override
    public ClaimActionPermissionOverride overrideClaimingActionPermission(UUID player, ResourceLocation dim, int x, int z,
            ClaimingAction action, IServerClaimsManagerAPI mgr, ClaimActionPermissionOverride current, MinecraftServer server) {
        // Returns the incoming override unchanged, so this listener never alters whether a claim
        // is allowed.
        return current;
    }

    @Override
    public void handleSuccessfulClaimingAction(UUID player, ResourceLocation dim, int x, int z, ClaimingAction action,
            IServerClaimsManagerAPI mgr, MinecraftServer server) {
        if (action != ClaimingAction.CLAIM) return;
        if (!Config.VEIL_ON_CLAIM.get()) return;
        // Claims are grouped by the claiming player unless a party is found; if the lookup throws
        // or returns null, they stay grouped per player.
        UUID team = player;
        try {
            IServerPartyAPI party = OpenPACServerAPI.get(server).getPartyManager().getPartyByMember(player);
            if (party != null) team = party.getId();
        } catch (Throwable ignored) {
        }
        // The key joins team and dimension, so two members of one party claiming in the same
        // dimension share one entry and one packet; the set ignores a chunk added twice.
        Pending p = PENDING.computeIfAbsent(team + "|" + dim, k -> new Pending(dim));
        p.chunks().add(ChunkPos.m_45589_(x, z));
        // Restamping on every claim pushes the send back, so a steady run of claims keeps the
        // batch waiting.
        p.last = server.m_129921_();
    }

    private static void flush(MinecraftServer server) {
        if (PENDING.isEmpty()) return;
        int now = server.m_129921_();
        List<Pending> list = new ArrayList<>();
        // removeIf on the values view takes entries out of PENDING while collecting them, so send
        // runs after iteration ends; entries still inside the window stay for a later tick.
        PENDING.values().removeIf(p -> {
            if (now - p.last < DEBOUNCE_TICKS) return false;
            list.add(p);
            return true;
        });
        for (Pending p : list) {
            // Each batch is already removed, so a failing send is logged and dropped without
            // stopping the other batches.
            try { send(server, p); } catch (Throwable t) { VeilWard.LOG.error("Veil Ward: could not send Veil", t); }
        }
    }

    private static void send(MinecraftServer server, Pending p) {
        ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, p.dim()));
        // If the dimension can't be resolved, the batch is discarded silently.
        if (level == null) return;
        // Only the first 4096 chunks in insertion order go into the packet and the calculations.
        long[] chunks = p.chunks().stream().limit(4096L).mapToLong(Long::longValue).toArray();
        int lo = Integer.MAX_VALUE, hi = Integer.MIN_VALUE;
        double cx = 0, cz = 0;
        for (long c : chunks) {
            // Shifting chunk coordinates left by 4 gives the block corner, e.g. chunk (3, -2)
            // becomes block (48, -32); every chunk's centre (+8) counts toward the centroid,
            // whether loaded or not.
            int bx = ChunkPos.m_45592_(c) << 4, bz = ChunkPos.m_45602_(c) << 4;
            cx += bx + 8; cz += bz + 8;
            // Only loaded chunks are sampled for heights.
            if (!level.m_7232_(bx >> 4, bz >> 4)) continue;
            // Sample surface heights on a 4x4 grid inside each loaded chunk
            for (int dx = 0; dx <= 15; dx += 5)
                for (int dz = 0; dz <= 15; dz += 5) {
                    // Offsets 0, 5, 10 and 15 on each axis give 16 samples per chunk; lo and hi
                    // keep the extremes across all sampled chunks.
                    int h = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, bx + dx, bz + dz);
                    if (h < lo) lo = h;
                    if (h > hi) hi = h;
                }
        }
        // chunks is never empty here, because a Pending entry is only created when a chunk is
        // added to it.
        cx /= chunks.length; cz /= chunks.length;
        // lo still at MAX_VALUE means no chunk was loaded; m_5736_ then supplies the base with an
        // 8-block span.
        if (lo == Integer.MAX_VALUE) { lo = level.m_5736_(); hi = lo + 8; }
        int bottom = lo - 2;
        // The band starts 2 below the lowest sample and reaches at least 24 above it: lo 60 and hi
        // 70 give 58..84 because 82 < 84, while hi 100 gives a top of 112.
        int top = Math.max(hi + 12, lo + 24);
        VeilPacket pkt = new VeilPacket(p.dim(), chunks, bottom, top);

        // Comparing squared distances avoids a square root per player.
        double r = Config.VEIL_RADIUS.get(), r2 = r * r;
        int near = 0, sent = 0;
        for (ServerPlayer sp : level.m_6907_()) {
            double dx = sp.m_20185_() - cx, dz = sp.m_20189_() - cz;
            // Distance is horizontal only and is measured from the centroid, not from the nearest
            // claimed chunk.
            if (dx * dx + dz * dz > r2) continue;
            near++;
            // sent counts only the players for whom sendIfPresent reports a delivery; near counts
            // everyone in range.
            if (VeilNet.sendIfPresent(sp, pkt)) sent++;
        }
        VeilWard.LOG.info("Veil Ward: Veil over {} chunk(s) in {} (y {}..{}); {} player(s) nearby, {} with Veil Ward got it",
                chunks.length, p.dim(), bottom, top, near, sent);
    }
}
