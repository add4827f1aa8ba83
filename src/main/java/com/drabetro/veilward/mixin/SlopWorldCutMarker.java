package com.drabetro.veilward.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/**
 * Empty mixin target so {@link VeilWardPlugin} can patch every method of {@code jujutsuslop}'s
 * {@code WorldCuttingSlash$Cut}.
 */
@Pseudo
@Mixin(targets = "com.stovetoptoad.jujutsuslop.wcs.WorldCuttingSlash$Cut",
        priority = 2000, remap = false)
public abstract class SlopWorldCutMarker {
}
