package com.drabetro.veilward.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/** Empty mixin target so {@link VeilWardPlugin} can patch JJC's all-direction block-destroy
 *  procedure ({@code execute}). */
@Pseudo
@Mixin(targets = "net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure",
        priority = 2000, remap = false)
public abstract class JjcBlockDestroyMarker {
}
