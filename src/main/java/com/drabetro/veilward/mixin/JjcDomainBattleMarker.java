package com.drabetro.veilward.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/** Empty mixin target so {@link VeilWardPlugin} can patch JJC's domain-battle procedure
 *  ({@code execute}, wrapped in a domain context, and {@code placeBlockSafe}). */
@Pseudo
@Mixin(targets = "net.mcreator.jujutsucraft.procedures.DomainExpansionBattleProcedure",
        priority = 2000, remap = false)
public abstract class JjcDomainBattleMarker {
}
