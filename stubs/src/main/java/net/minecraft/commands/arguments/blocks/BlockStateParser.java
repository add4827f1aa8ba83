// Stand-in for Minecraft 1.20.1: reads a block id ("minecraft:" when no namespace is given).
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateParser {
    /**
     * Only a bare id is read: properties and NBT are not parsed, and allowNbt is ignored.
     */
    public static BlockResult m_245437_(HolderLookup<Block> blocks, String text, boolean allowNbt) throws CommandSyntaxException {
        Block b = blocks.get(new ResourceLocation(text.trim())).orElse(null);
        if (b == null) throw new CommandSyntaxException("Unknown block type '" + text.trim() + "'");
        return new BlockResult(b.m_49966_());
    }

    public record BlockResult(BlockState f_234748_) {
    }
}
