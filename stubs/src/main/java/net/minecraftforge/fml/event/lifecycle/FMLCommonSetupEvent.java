// Stand-in for Forge: common setup; enqueued work runs after every listener, when the host calls runWork.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable r) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        work.add(() -> {
            r.run();
            f.complete(null);
        });
        return f;
    }

    public void runWork() { work.forEach(Runnable::run); }
}
