// Stand-in for Minecraft 1.20.1: the keys of the registries the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class Registries {
    private static final ResourceLocation ROOT = new ResourceLocation("root");
    public static final ResourceKey<Registry<Block>> f_256747_ = new ResourceKey<>(ROOT, new ResourceLocation("block"));
    public static final ResourceKey<Registry<Level>> f_256858_ = new ResourceKey<>(ROOT, new ResourceLocation("dimension"));
}
