// Stand-in for Open Parties and Claims: a listener's answer that refuses a claiming action.
package xaero.pac.common.server.claims.action.listener.override.api;

import net.minecraft.network.chat.Component;

public record ClaimActionPermissionOverride(Component reason) {
}
