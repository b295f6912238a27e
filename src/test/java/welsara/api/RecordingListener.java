package welsara.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An API listener as another plugin writes one; Host.listener defines it in the plugin's class loader. */
public class RecordingListener extends Events.Listener {
    public final List<String> seen = new CopyOnWriteArrayList<>();
    /** Makes entryAdded fail, as a broken listener does. */
    public boolean fail;

    @Override
    public void entryAdded(Entry entry) {
        if (fail) {
            throw new IllegalStateException("listener broke");
        }
        seen.add("added " + entry.getType() + " " + entry.getUuid() + (entry.isActive() ? " in force" : ""));
    }

    @Override
    public void entryRemoved(Entry entry) {
        seen.add("removed " + entry.getType() + " " + entry.getUuid() + (entry.isActive() ? " in force" : ""));
    }

    @Override
    public void broadcastSent(String message, String server) {
        seen.add("broadcast " + message + " from " + server);
    }
}
