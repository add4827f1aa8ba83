// Stand-in for Open Parties and Claims: where addons register claim action listeners.
package xaero.pac.common.server.claims.action.listener.api;

public interface IClaimActionListenerManagerAPI {
    void register(IClaimActionListenerAPI listener);
}
