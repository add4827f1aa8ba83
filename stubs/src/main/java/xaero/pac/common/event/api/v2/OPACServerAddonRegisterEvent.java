// Stand-in for Open Parties and Claims: posted on the Forge bus at server start for addons to register.
package xaero.pac.common.event.api.v2;

import net.minecraftforge.eventbus.api.Event;
import xaero.pac.common.event.api.OPACServerAddonRegisterEventContext;

public class OPACServerAddonRegisterEvent extends Event {
    private final OPACServerAddonRegisterEventContext context;

    public OPACServerAddonRegisterEvent(OPACServerAddonRegisterEventContext context) { this.context = context; }

    public OPACServerAddonRegisterEventContext getContext() { return context; }
}
