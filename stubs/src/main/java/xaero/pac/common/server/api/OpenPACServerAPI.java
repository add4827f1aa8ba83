// Stand-in for Open Parties and Claims: a server's claims, parties, claim listeners and console commands.
package xaero.pac.common.server.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import xaero.pac.common.claims.action.api.ClaimingAction;
import xaero.pac.common.event.api.OPACServerAddonRegisterEventContext;
import xaero.pac.common.event.api.v2.OPACServerAddonRegisterEvent;
import xaero.pac.common.parties.party.member.api.IPartyMemberAPI;
import xaero.pac.common.server.claims.action.listener.api.IClaimActionListenerAPI;
import xaero.pac.common.server.claims.action.listener.api.IClaimActionListenerManagerAPI;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;
import xaero.pac.common.server.parties.party.api.IPartyManagerAPI;
import xaero.pac.common.server.parties.party.api.IServerPartyAPI;

/**
 * Keeps claims and parties only in memory for each server object, unlike Open Parties and Claims,
 * which saves them. In tryClaimAction, the first listener returning any non-null override refuses
 * the action, and each listener is asked with a null current override. Claiming fails on an owned
 * chunk, unclaiming fails on one the player does not own, and each success is reported to every
 * listener. serverStarted registers openpac-claims, which shifts block x and z right by 4 (block
 * -1 gives chunk -1) and uses only the overworld, and openpac-parties join, then posts the addon
 * register event.
 */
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

    public void joinParty(UUID member, UUID leader) {
        Party p = parties.computeIfAbsent(leader, k -> new Party(leader));
        Party old = parties.put(member, p);
        if (old != null && old != p) old.members.remove(member);
        p.members.add(member);
    }

    public static void serverStarted(MinecraftServer server) {
        OpenPACServerAPI api = get(server);
        LiteralArgumentBuilder<CommandSourceStack> claims = Commands.m_82127_("openpac-claims");
        for (ClaimingAction action : ClaimingAction.values())
            claims.then(Commands.m_82127_(action.name().toLowerCase()).then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .then(Commands.m_82129_("x", IntegerArgumentType.integer(-30000000, 30000000))
                    .then(Commands.m_82129_("z", IntegerArgumentType.integer(-30000000, 30000000)).executes(c -> {
                        ServerPlayer p = EntityArgument.m_91474_(c, "player");
                        int cx = IntegerArgumentType.getInteger(c, "x") >> 4, cz = IntegerArgumentType.getInteger(c, "z") >> 4;
                        if (!api.tryClaimAction(p.m_20148_(), Level.f_46428_.m_135782_(), cx, cz, action))
                            throw new CommandSyntaxException("Could not " + action.name().toLowerCase() + " chunk " + cx + ", " + cz + " for " + p.m_6302_());
                        return done(c, action.name().toLowerCase() + "ed chunk " + cx + ", " + cz + " for " + p.m_6302_());
                    })))));
        server.m_129892_().m_82094_().register(claims);
        server.m_129892_().m_82094_().register(Commands.m_82127_("openpac-parties").then(Commands.m_82127_("join")
                .then(Commands.m_82129_("member", EntityArgument.m_91466_()).then(Commands.m_82129_("leader", EntityArgument.m_91466_()).executes(c -> {
                    ServerPlayer member = EntityArgument.m_91474_(c, "member"), leader = EntityArgument.m_91474_(c, "leader");
                    api.joinParty(member.m_20148_(), leader.m_20148_());
                    return done(c, member.m_6302_() + " joined the party of " + leader.m_6302_());
                })))));
        MinecraftForge.EVENT_BUS.post(new OPACServerAddonRegisterEvent(new OPACServerAddonRegisterEventContext(server, api.getClaimActionListenerManager())));
    }

    private static int done(CommandContext<CommandSourceStack> c, String message) {
        c.getSource().m_288197_(() -> Component.m_237113_(message), true);
        return 1;
    }

    private static final class Party implements IServerPartyAPI {
        private final UUID id = UUID.randomUUID();
        private final Set<UUID> members = new HashSet<>();

        Party(UUID leader) { members.add(leader); }

        @Override public UUID getId() { return id; }

        @Override public IPartyMemberAPI getMemberInfo(UUID member) { return members.contains(member) ? () -> member : null; }
    }
}
