/*
 * Integration tests of the plugin's sync poller, run by reflection through Host. They attach a
 * lambda-built listener to the SyncPoller module, insert sync rows as another server would, and
 * wait for the listener calls and the reply row. writeEvent first waits until the poller's
 * getLastEventId is nonzero, so the rows land after the point the poller starts from. The last
 * test counts the scheduler tasks that run the poller object before and after start is called
 * again.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class SyncIT {
    /** Writes a sync event as another server does, once the poller's first run has noted where the events stand. */
    static void writeEvent(String type, String info) {
        Host.await(() -> (Long) Host.call(Host.type("SyncPoller"), "getLastEventId", Host.module("SyncPoller")) != 0L);
        // The type column holds the ordinal of the named EventType constant, so a misspelled type
        // fails in valueOf before any row is written.
        Host.query("INSERT INTO sync (type, info, server_uuid, server_name, time) VALUES (?, ?, 'other-server', 'Other', 0)",
                ((Enum<?>) Host.call(Host.type("EventType"), "valueOf", type)).ordinal(), info);
    }

    @Test
    void anEventThatAnotherServerWroteReachesThePollersListenersAndAPingIsAnswered() throws Exception {
        // A thread-safe list, because the listener may add to it from another thread while this
        // thread reads it.
        List<String> seen = new CopyOnWriteArrayList<>();
        Object listener = Host.implement("SyncListener", args -> {
            seen.add(args[1] + " " + args[2] + " from " + Host.call(args[0], "getName"));
            return false;
        });
        Object runner = Host.module("SyncPoller");
        Host.call(runner, "addListener", listener);
        try {
            writeEvent("NAME", "Somebody");
            writeEvent("PING", "42");
            Host.await(() -> seen.size() >= 2);
            // Order matters here: NAME was written first, and "Other" matches the server_name that
            // writeEvent inserts.
            assertEquals(List.of("NAME Somebody from Other", "PING 42 from Other"), seen);
        } finally {
            // Removed in finally so a failed assertion leaves no extra listener on the shared
            // poller module.
            Host.call(runner, "removeListener", listener);
        }
        assertTrue(Host.await(() -> ((Number) Host.query("SELECT COUNT(*) FROM sync WHERE type = 1 AND info = '42'")).intValue() >= 1),
                "this server answers the PING with REGISTER");
    }

    /** The tasks of the stand-in's scheduler that run the target. */
    private static long tasksRunning(Object target) throws ReflectiveOperationException {
        java.lang.reflect.Field field = Host.PROXY.getScheduler().getClass().getDeclaredField("tasks");
        field.setAccessible(true);
        // Counts, by identity, the tasks in the scheduler's private tasks map whose runnable is
        // this exact object.
        return ((java.util.Map<?, net.md_5.bungee.api.scheduler.ScheduledTask>) field.get(Host.PROXY.getScheduler())).values().stream()
                .filter(task -> task.getTask() == target).count();
    }

    @Test
    void aReloadStartsThePollerAgainButLeavesOnePollerRunning() throws Exception {
        Object runner = Host.module("SyncPoller");
        assertEquals(1, tasksRunning(runner));
        Host.call(runner, "start");
        assertEquals(1, tasksRunning(runner));
    }
}
