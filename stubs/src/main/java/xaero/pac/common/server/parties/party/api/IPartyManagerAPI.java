// Stand-in for Open Parties and Claims: the server's parties.
package xaero.pac.common.server.parties.party.api;

import java.util.UUID;

public interface IPartyManagerAPI {
    IServerPartyAPI getPartyByMember(UUID member);
}
