package com.drabetro.veilward.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

/** Empty mixin target so {@link VeilWardPlugin} can patch JJC's Dhruv Lakdawalla shikigami AI
 *  ({@code execute}). */
@Pseudo
@Mixin(targets = "net.mcreator.jujutsucraft.procedures.AIShikigamiDhruvLakdawallaProcedure",
        priority = 2000, remap = false)
public abstract class JjcDhruvShikigamiMarker {
}
