// Stand-in for Forge's IEventBus: register @SubscribeEvent holders, add lambda listeners, post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener);

    /** Runs the listeners; true if the event ended canceled. */
    boolean post(Event event);
}
