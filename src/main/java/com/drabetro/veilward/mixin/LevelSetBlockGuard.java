/*
 * Puts GlobalGuard's veto ahead of Level.setBlock, so a refused write leaves the world unchanged
 * and the caller gets false, the same result as a placement that changed nothing.
 */
package com.drabetro.veilward.mixin;

import com.drabetro.veilward.GlobalGuard;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Refuses, at the head of {@code Level.setBlock} ({@code m_6933_}), the block changes that
 *  {@link GlobalGuard#shouldCancel} cancels. */
@Mixin(value = Level.class, priority = 2000, remap = false)
public abstract class LevelSetBlockGuard {
    @Inject(method = "m_6933_(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void veilward$guard(BlockPos pos, BlockState state, int flags, int recursionLeft, CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object is needed because, to the compiler, the mixin class is not a
        // Level subtype; flags and recursionLeft are never consulted, so the veto applies whatever
        // update flags the caller passes.
        if (GlobalGuard.shouldCancel((Level) (Object) this, pos, state))
            cir.setReturnValue(false);
    }
}
