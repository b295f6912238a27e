/* STAND-IN of the Bukkit API, not the API itself: only the members that the plugin calls and the server stand-in
 * (standin.server.StandInServer) needs. */
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;

/** The registered event handlers of every event (the server stand-in registers and calls them through here). */
public class HandlerList {
    private static final List<Handler> HANDLERS = new CopyOnWriteArrayList<>();

    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
    }

    /** Registers each method of the listener that carries @EventHandler and takes one event. */
    public static void register(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                HANDLERS.add(new Handler(plugin, listener, method, handler.priority()));
            }
        }
    }

    /** Calls the handlers of the event's type, by priority; a handler's failure is logged and the others still run. */
    public static void call(Event event) {
        HANDLERS.stream().filter(h -> h.method.getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(Handler::priority)).forEach(h -> {
                    try {
                        h.method.invoke(h.listener, event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        org.bukkit.Bukkit.getServer().getLogger().log(java.util.logging.Level.SEVERE,
                                "Could not pass event " + event.getClass().getSimpleName() + " to " + h.listener.getClass().getName(),
                                e instanceof InvocationTargetException ? e.getCause() : e);
                    }
                });
    }

    public static void unregisterAll(Plugin plugin) {
        HANDLERS.removeIf(h -> h.plugin == plugin);
    }

    public static void unregisterAll(Listener listener) {
        HANDLERS.removeIf(h -> h.listener == listener);
    }
}
