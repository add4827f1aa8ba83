// Stand-in for Open Parties and Claims: an addon's claim action listener.
package xaero.pac.common.server.claims.action.listener.api;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import xaero.pac.common.claims.action.api.ClaimingAction;
import xaero.pac.common.server.claims.action.listener.override.api.ClaimActionPermissionOverride;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;

public interface IClaimActionListenerAPI {
    String getName();

    ClaimActionPermissionOverride overrideClaimingActionPermission(UUID player, ResourceLocation dimension, int chunkX, int chunkZ,
            ClaimingAction action, IServerClaimsManagerAPI manager, ClaimActionPermissionOverride current, MinecraftServer server);

    void handleSuccessfulClaimingAction(UUID player, ResourceLocation dimension, int chunkX, int chunkZ, ClaimingAction action,
            IServerClaimsManagerAPI manager, MinecraftServer server);
}
