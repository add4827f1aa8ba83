package com.drabetro.veilward.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Empty mixin target so {@link VeilWardPlugin} can patch {@code jujutsuslop}'s
 * {@code DismantleTerrain.cut}.
 */
@Pseudo
@Mixin(targets = "com.stovetoptoad.jujutsuslop.dismantle.DismantleTerrain",
        priority = 2000, remap = false)
public abstract class SlopDismantleTerrainMarker {
}
