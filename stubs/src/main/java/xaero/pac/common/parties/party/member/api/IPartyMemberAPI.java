// Stand-in for Open Parties and Claims: a party member.
package xaero.pac.common.parties.party.member.api;

import java.util.UUID;

public interface IPartyMemberAPI {
    UUID getUUID();
}
