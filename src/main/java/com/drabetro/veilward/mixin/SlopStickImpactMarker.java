package com.drabetro.veilward.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Empty mixin target so {@link VeilWardPlugin} can patch {@code jujutsuslop}'s
 * {@code StickImpactHandler.execute}.
 */
@Pseudo
@Mixin(targets = "com.stovetoptoad.jujutsuslop.StickImpactHandler",
        priority = 2000, remap = false)
public abstract class SlopStickImpactMarker {
}
