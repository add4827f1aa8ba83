// Stand-in for Open Parties and Claims: at server start, adds the console commands "openpac-claims claim|unclaim
// PLAYER X Z" (the overworld chunk holding block X,Z) and "openpac-parties join MEMBER LEADER", then posts
// OPACServerAddonRegisterEvent.
package xaero.pac;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import xaero.pac.common.claims.action.api.ClaimingAction;
import xaero.pac.common.event.api.OPACServerAddonRegisterEventContext;
import xaero.pac.common.event.api.v2.OPACServerAddonRegisterEvent;
import xaero.pac.common.server.api.OpenPACServerAPI;

public final class OpenPartiesAndClaims {
    public static void serverStarted(MinecraftServer server) {
        OpenPACServerAPI api = OpenPACServerAPI.get(server);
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
}
