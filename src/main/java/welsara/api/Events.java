package welsara.api;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

/** The plugin's events, for other plugins: register a listener to be told of punishments and broadcasts. */
public final class Events {
    private static final Collection<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private Events() {
    }

    /** Told of the plugin's events, on a thread of the plugin; override what you need. */
    public abstract static class Listener {
        /** A punishment was added. */
        public void entryAdded(Entry entry) {
        }

        /** A punishment was lifted. */
        public void entryRemoved(Entry entry) {
        }

        /** A broadcast was sent, from the named server. */
        public void broadcastSent(String message, String server) {
        }
    }

    public static void register(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void unregister(Listener listener) {
        LISTENERS.remove(listener);
    }

    /** The registered listeners. */
    public static Collection<Listener> getListeners() {
        return Collections.unmodifiableCollection(LISTENERS);
    }
}
