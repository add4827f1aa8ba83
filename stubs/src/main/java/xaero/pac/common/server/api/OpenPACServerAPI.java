// Stand-in for Open Parties and Claims: a server's claims (one owner per chunk and dimension) and parties, and
// the claim action listeners, asked before and told after each claiming action.
package xaero.pac.common.server.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import xaero.pac.common.claims.action.api.ClaimingAction;
import xaero.pac.common.parties.party.member.api.IPartyMemberAPI;
import xaero.pac.common.server.claims.action.listener.api.IClaimActionListenerAPI;
import xaero.pac.common.server.claims.action.listener.api.IClaimActionListenerManagerAPI;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;
import xaero.pac.common.server.parties.party.api.IPartyManagerAPI;
import xaero.pac.common.server.parties.party.api.IServerPartyAPI;

public class OpenPACServerAPI {
    private static final Map<MinecraftServer, OpenPACServerAPI> APIS = new WeakHashMap<>();

    private final MinecraftServer server;
    private final Map<String, UUID> claims = new HashMap<>();
    private final Map<UUID, Party> parties = new HashMap<>();
    private final List<IClaimActionListenerAPI> listeners = new ArrayList<>();
    private final IServerClaimsManagerAPI claimsManager = (dim, pos) -> {
        UUID owner = claims.get(key(dim, pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        return owner == null ? null : () -> owner;
    };

    private OpenPACServerAPI(MinecraftServer server) { this.server = server; }

    public static OpenPACServerAPI get(MinecraftServer server) { return APIS.computeIfAbsent(server, OpenPACServerAPI::new); }

    public IServerClaimsManagerAPI getServerClaimsManager() { return claimsManager; }

    public IPartyManagerAPI getPartyManager() { return parties::get; }

    public IClaimActionListenerManagerAPI getClaimActionListenerManager() { return listeners::add; }

    private static String key(ResourceLocation dim, int chunkX, int chunkZ) { return dim + "|" + chunkX + "|" + chunkZ; }

    /** Claims a free chunk or unclaims one's own, unless a listener overrides; true when done. */
    public boolean tryClaimAction(UUID player, ResourceLocation dim, int chunkX, int chunkZ, ClaimingAction action) {
        for (IClaimActionListenerAPI l : listeners)
            if (l.overrideClaimingActionPermission(player, dim, chunkX, chunkZ, action, claimsManager, null, server) != null) return false;
        String k = key(dim, chunkX, chunkZ);
        UUID owner = claims.get(k);
        if (action == ClaimingAction.CLAIM ? owner != null : !player.equals(owner)) return false;
        if (action == ClaimingAction.CLAIM) claims.put(k, player);
        else claims.remove(k);
        for (IClaimActionListenerAPI l : listeners) l.handleSuccessfulClaimingAction(player, dim, chunkX, chunkZ, action, claimsManager, server);
        return true;
    }

    /** Puts member into the leader's party, made when the leader has none. */
    public void joinParty(UUID member, UUID leader) {
        Party p = parties.computeIfAbsent(leader, k -> new Party(leader));
        Party old = parties.put(member, p);
        if (old != null && old != p) old.members.remove(member);
        p.members.add(member);
    }

    private static final class Party implements IServerPartyAPI {
        private final UUID id = UUID.randomUUID();
        private final Set<UUID> members = new HashSet<>();

        Party(UUID leader) { members.add(leader); }

        @Override public UUID getId() { return id; }

        @Override public IPartyMemberAPI getMemberInfo(UUID member) { return members.contains(member) ? () -> member : null; }
    }
}
