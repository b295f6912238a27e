/*
 * Checks that the public API's listeners are called when a punishment is added and when it is
 * lifted. Two listeners defined in the plugin's class loader are registered, and one of them
 * throws. An entry is added and removed through an open database connection. The plugin must log
 * the failing listener and still tell the other one of both events, in order. Both listeners are
 * unregistered at the end, because the static list in Events is shared by every test.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ApiIT {
    @Test
    @SuppressWarnings("unchecked")
    void anApiListenerIsToldOfAnAddedAndALiftedEntryThoughAnotherListenerFails() throws Exception {
        Object failing = Host.listener();
        // Setting the public fail field makes this listener throw, so the plugin's own error line
        // appears.
        failing.getClass().getField("fail").set(failing, true);
        Object told = Host.listener();
        String uuid = UUID.randomUUID().toString();
        List<String> seen = (List<String>) told.getClass().getField("seen").get(told);
        Class<?> events = Host.type("api.Events");
        Host.call(events, "register", failing);
        Host.call(events, "register", told);
        Object connection = Host.call(Host.module("Database"), "openConnection");
        try {
            Object[] entry = new Object[1];
            // Adding the entry calls the listeners; the run waits up to 3000 ms for the log line
            // about the failing one.
            List<String> lines = Host.linesUntil(() -> entry[0] = Host.call(connection, "addEntry", Host.call(Host.type("EntryType"), "valueOf", "BAN"),
                    uuid, null, "api check", null, "Admin", -1L, "*"), l -> l.contains("A listener of the API failed"), 3000);
            assertTrue(lines.stream().anyMatch(l -> l.contains("A listener of the API failed")), lines.toString());
            // Listeners run on a plugin thread, so the test waits for each recorded event instead
            // of reading the list at once.
            Host.await(() -> seen.size() >= 1);
            Host.call(connection, "removeEntry", entry[0]);
            Host.await(() -> seen.size() >= 2);
            assertEquals(List.of("added BAN " + uuid + " in force", "removed BAN " + uuid), seen);
        } finally {
            // The connection is closed and both listeners are removed even on failure, so they are
            // not called during other tests.
            Host.call(connection, "close");
            Host.call(events, "unregister", failing);
            Host.call(events, "unregister", told);
        }
    }
}
