package com.drabetro.veilward.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/** Empty mixin target so {@link VeilWardPlugin} can patch JJC's barrier update ticker
 *  ({@code placeBlockSafe}, routed to the restore hooks). */
@Pseudo
@Mixin(targets = "net.mcreator.jujutsucraft.procedures.JujutsuBarrierUpdateTickProcedure",
        priority = 2000, remap = false)
public abstract class JjcBarrierTickMarker {
}
