// Stand-in for Minecraft 1.20.1: a block with its tags and, for some, a block entity.
package net.minecraft.world.level.block;

import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final ResourceLocation id;
    private final Set<ResourceLocation> tags;
    private final BiFunction<BlockPos, BlockState, BlockEntity> entity;
    /**
     * A single state with no properties; Minecraft blocks can have many states from their
     * properties.
     */
    private final BlockState state = new BlockState(this);

    public Block(ResourceLocation id, Set<ResourceLocation> tags, BiFunction<BlockPos, BlockState, BlockEntity> entity) {
        this.id = id;
        this.tags = tags;
        this.entity = entity;
    }

    public ResourceLocation id() { return id; }

    public boolean inTag(ResourceLocation tag) { return tags.contains(tag); }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return entity == null ? null : entity.apply(pos, state);
    }

    public final BlockState m_49966_() { return state; }
}
