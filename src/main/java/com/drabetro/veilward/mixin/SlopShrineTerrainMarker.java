package com.drabetro.veilward.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Empty mixin target so {@link VeilWardPlugin} can patch {@code jujutsuslop}'s
 * {@code ShrineTerrain.work}.
 */
@Pseudo
@Mixin(targets = "com.stovetoptoad.jujutsuslop.shrine.ShrineTerrain",
        priority = 2000, remap = false)
public abstract class SlopShrineTerrainMarker {
}
