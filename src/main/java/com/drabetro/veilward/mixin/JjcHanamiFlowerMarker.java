package com.drabetro.veilward.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/** Empty mixin target so {@link VeilWardPlugin} can patch JJC's Hanami flower-offering procedure
 *  ({@code execute}). */
@Pseudo
@Mixin(targets = "net.mcreator.jujutsucraft.procedures.HanamiFlowerOfferingProcedure",
        priority = 2000, remap = false)
public abstract class JjcHanamiFlowerMarker {
}
