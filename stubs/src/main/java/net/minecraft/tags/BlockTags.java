// Stand-in for Minecraft 1.20.1 with Forge's create: block tag keys.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static TagKey<Block> create(ResourceLocation name) {
        return new TagKey<>(Registries.f_256747_, name);
    }
}
