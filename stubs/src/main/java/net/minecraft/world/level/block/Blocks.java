// Stand-in for Minecraft 1.20.1: the blocks of the flat world, JujutsuCraft's barrier among them, by id.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    /**
     * A plain id map in place of Minecraft's block registry; each block's tags are fixed here
     * rather than loaded from data packs.
     */
    public static final Map<ResourceLocation, Block> REGISTRY = new HashMap<>();
    public static final Block f_50016_ = register("air", null, Set.of());
    public static final Block f_50069_ = register("stone", null, Set.of());
    public static final Block f_50493_ = register("dirt", null, Set.of());
    public static final Block f_50087_ = register("chest", ChestBlockEntity::new, Set.of());
    public static final Block f_50332_ = register("hopper", HopperBlockEntity::new, Set.of());
    public static final Block JUJUTSU_BARRIER = register("jujutsucraft:jujutsu_barrier", BlockEntity::new,
            Set.of(new ResourceLocation("jujutsucraft:barrier")));

    private static Block register(String id, BiFunction<BlockPos, BlockState, BlockEntity> entity, Set<ResourceLocation> tags) {
        Block b = new Block(new ResourceLocation(id), tags, entity);
        REGISTRY.put(b.id(), b);
        return b;
    }
}
