// Stand-in for Open Parties and Claims: what addons register with at server start.
package xaero.pac.common.event.api;

import net.minecraft.server.MinecraftServer;
import xaero.pac.common.server.claims.action.listener.api.IClaimActionListenerManagerAPI;

public class OPACServerAddonRegisterEventContext {
    private final MinecraftServer server;
    private final IClaimActionListenerManagerAPI claimActionListenerManagerAPI;

    public OPACServerAddonRegisterEventContext(MinecraftServer server, IClaimActionListenerManagerAPI claimActionListenerManagerAPI) {
        this.server = server;
        this.claimActionListenerManagerAPI = claimActionListenerManagerAPI;
    }

    public MinecraftServer getServer() { return server; }

    public IClaimActionListenerManagerAPI getClaimActionListenerManagerAPI() { return claimActionListenerManagerAPI; }
}
