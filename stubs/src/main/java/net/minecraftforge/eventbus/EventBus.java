// Stand-in for Forge's EventBus: listeners by event type (a lambda's found with TypeTools, as Forge finds it).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalStateException("Could not find the event type of " + consumer);
        listeners.add(new Listener(type, e -> ((Consumer<Event>) consumer).accept(e)));
    }

    @Override public void register(Object target) {
        for (Method m : ((Class<?>) target).getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                try {
                    m.invoke(null, e);
                } catch (InvocationTargetException x) {
                    throw x.getCause() instanceof RuntimeException r ? r : new RuntimeException(x.getCause());
                } catch (IllegalAccessException x) {
                    throw new IllegalStateException(x);
                }
            }));
        }
    }

    @Override public boolean post(Event event) {
        // Runs every matching listener in registration order even after a cancel, unlike Forge,
        // which orders by priority and skips cancelled events for listeners not set to receive
        // them.
        for (Listener l : listeners) if (l.type().isInstance(event)) l.call().accept(event);
        return event.isCanceled();
    }
}
