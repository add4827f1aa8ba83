// Stand-in for Forge: runs side-only code when this process is that side (the host is an integrated client).
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    private static final Dist DIST = Dist.CLIENT;

    public static void unsafeRunWhenOn(Dist side, Supplier<Runnable> toRun) {
        if (side == DIST) toRun.get().run();
    }
}
