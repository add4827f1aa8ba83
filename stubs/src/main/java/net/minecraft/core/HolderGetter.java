// Stand-in for Minecraft 1.20.1: looks registry elements up by id.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface HolderGetter<T> {
    /**
     * Minecraft's version takes a ResourceKey and gives a Holder.
     */
    Optional<T> get(ResourceLocation id);
}
