// Stand-in for Forge: posts the events the game's code raises.
package net.minecraftforge.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class ForgeEventFactory {
    public static boolean onEntityDestroyBlock(LivingEntity entity, BlockPos pos, BlockState state) {
        // Always true here; Forge returns false when its destroy-block event is cancelled.
        return true;
    }

    public static void onExplosionDetonate(Level level, Explosion explosion) {
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, explosion));
    }
}
