// Stand-in for Open Parties and Claims: a party.
package xaero.pac.common.server.parties.party.api;

import java.util.UUID;

import xaero.pac.common.parties.party.member.api.IPartyMemberAPI;

public interface IServerPartyAPI {
    UUID getId();

    IPartyMemberAPI getMemberInfo(UUID member);
}
