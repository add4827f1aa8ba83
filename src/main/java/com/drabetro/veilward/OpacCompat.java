/*
 * Looks up the Open Parties and Claims claim at a block position. To decide whether a caster's
 * UUID may change a block, allowed passes unclaimed chunks, refuses everyone when owners are
 * protected or there is no caster, and otherwise passes the owner and members of the owner's
 * party. Either method catches any failure in the lookup: isClaimed then reports unclaimed, and
 * allowed allows the change.
 */
package com.drabetro.veilward;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.parties.party.api.IServerPartyAPI;

/**
 * Open Parties and Claims lookups.
 */
final class OpacCompat {
    /**
     * Set on the first failed check so the error is logged only once; it is a plain static field
     * with no locking.
     */
    private static boolean warned;

    private OpacCompat() {
    }

    static boolean isClaimed(ServerLevel level, BlockPos pos) {
        try {
            return OpenPACServerAPI.get(level.m_7654_()).getServerClaimsManager()
                    .get(level.m_46472_().m_135782_(), pos) != null;
        } catch (Throwable t) {
            return false;
        }
    }

    static boolean allowed(ServerLevel level, BlockPos pos, UUID caster) {
        try {
            OpenPACServerAPI api = OpenPACServerAPI.get(level.m_7654_());
            IPlayerChunkClaimAPI claim = api.getServerClaimsManager()
                    .get(level.m_46472_().m_135782_(), pos);
            if (claim == null)
                return true;
            // A null caster cannot be matched to the owner or a party, so it is refused in any
            // claimed chunk.
            if (Config.PROTECT_FROM_OWNERS.get() || caster == null)
                return false;
            UUID owner = claim.getPlayerId();
            if (caster.equals(owner))
                return true;
            IServerPartyAPI party = api.getPartyManager().getPartyByMember(owner);
            // If the owner has no party, only the owner passes; otherwise the caster must be a
            // member of the owner's party.
            return party != null && party.getMemberInfo(caster) != null;
        } catch (Throwable t) {
            if (!warned) {
                warned = true;
                VeilWard.LOG.error("Veil Ward claim check failed; allowing block changes", t);
            }
            return true; // a failed check allows the change
        }
    }
}
