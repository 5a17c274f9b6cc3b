// Stand-in host event bus: listeners by event type (and generic type), priority order, cancellation.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Dispatches by checking every listener against each posted event. Priority order, the skipping of
 * cancelled events and generic-type matching follow the host's bus, but lambda listeners get their
 * event type in their own way, as noted where they are added.
 */
public final class EventBus implements IEventBus {
    private final String name;
    private final List<Listener> listeners = new ArrayList<>();

    public EventBus(String name) {
        this.name = name;
    }

    /** A listener; eventType null = a lambda whose event type is learnt from the casts it refuses. */
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Type genericType,
                            Consumer<Event> call, Object owner, Set<Class<?>> refused) {
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
            }
            method.setAccessible(true);
            Type generic = null;
            if (method.getGenericParameterTypes()[0] instanceof ParameterizedType p
                    && GenericEvent.class.isAssignableFrom(method.getParameterTypes()[0])) {
                Type arg = p.getActualTypeArguments()[0];
                generic = arg instanceof ParameterizedType pa ? pa.getRawType() : arg;
            }
            Object receiver = statics ? null : target;
            add(new Listener(annotation.priority(), annotation.receiveCanceled(), method.getParameterTypes()[0], generic,
                    event -> invoke(method, receiver, event), target, null));
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) {
                throw r;
            }
            if (e.getCause() instanceof Error err) {
                throw err;
            }
            throw new IllegalStateException(e.getCause());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        // Forge works out a lambda listener's event type when it is added. Here that type stays
        // unknown, so each posted event is handed to the lambda. A failed cast then marks that
        // event class as refused, and later posts of that class skip the lambda.
        add(new Listener(EventPriority.NORMAL, false, null, null, (Consumer<Event>) listener, listener, ConcurrentHashMap.newKeySet()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener) {
        add(new Listener(priority, receiveCanceled, eventType, null, (Consumer<Event>) listener, listener, null));
    }

    private synchronized void add(Listener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = List.copyOf(listeners);
        }
        for (Listener listener : snapshot) {
            if (event.isCanceled() && !listener.receiveCanceled()) {
                continue;
            }
            if (listener.eventType() == null) {
                postUntyped(listener, event);
                continue;
            }
            if (!listener.eventType().isInstance(event)) {
                continue;
            }
            if (listener.genericType() != null
                    && !(event instanceof GenericEvent<?> g && g.getGenericType() == listener.genericType())) {
                continue;
            }
            listener.call().accept(event);
        }
        return event.isCanceled();
    }

    private void postUntyped(Listener listener, Event event) {
        if (listener.refused().contains(event.getClass())) {
            return;
        }
        try {
            listener.call().accept(event);
        } catch (ClassCastException e) {
            // The lambda's own parameter cast failed: the listener is for another event type.
            StackTraceElement[] trace = e.getStackTrace();
            String lambda = listener.owner().getClass().getName();
            String top = trace.length == 0 ? "" : trace[0].getClassName();
            if (top.equals(EventBus.class.getName()) || top.startsWith(lambda.contains("/") ? lambda.substring(0, lambda.indexOf('/')) : lambda)) {
                listener.refused().add(event.getClass());
                return;
            }
            throw e;
        }
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }
}
