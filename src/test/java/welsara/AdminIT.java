/*
 * Integration tests that drive the admin command WelsaraCommand and its subcommand tasks inside
 * the running plugin, reaching them only through Host's reflection helpers. Most tests build a
 * task by simple class name with Host.create and run it. They collect the console lines that Host
 * records until an expected last line appears, then check the database through Host.query. Rows
 * are inserted straight into the bans and history tables. Shared modules such as the
 * ErrorReporter, the item store's time zone and the sync setting are reset afterwards, because the
 * same plugin instance serves every test.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;


/** The admin command WelsaraCommand: its front end, and the tasks of the subcommands behind its licence field gate. */
class AdminIT {
    /**
     * Returns every line printed after the action up to the first "[CONSOLE] " line equal to the
     * expected text, or all lines seen once 5000 ms pass; callers check with contains rather than
     * trusting that the match arrived.
     */
    private static List<String> console(Runnable action, String last) {
        return Host.linesUntil(action, ("[CONSOLE] " + last)::equals, 5000);
    }

    /**
     * Inserts an active ban with time 0 straight into the table, bypassing the plugin; an until of
     * -1 marks it permanent, as the Entry interface describes.
     */
    private static void ban(String uuid, String reason, String operator, long until, String scope) {
        Host.query("INSERT INTO bans (uuid, reason, operator_name, time, until, scope, active) VALUES (?, ?, ?, 0, ?, ?, TRUE)",
                uuid, reason, operator, until, scope);
    }

    @Test
    void pastTheVerificationCodeTheFieldGateReportsItsErrorAndShowsTheStatus() {
        Object registry = Host.module("ProxyCommandRegistry");
        Object reporter = Host.module("ErrorReporter");
        // The tests treat shutdown as clearing the reporter's last error, so the assertions below
        // see only what this test causes.
        Host.call(reporter, "shutdown");
        // The console holds the permission, so reload reaches the licence field gate; its
        // reflective lookup fails, the reporter records a NoSuchFieldException, and the console
        // gets the exception text before the status lines that end with the version 1.0.
        List<String> lines = console(() -> Host.call(registry, "dispatch", Host.command("WelsaraCommand"), Host.console(), new String[]{"reload"}), "1.0");
        assertInstanceOf(NoSuchFieldException.class, Host.call(reporter, "getLastError"));
        assertTrue(lines.contains("[CONSOLE] java.lang.NoSuchFieldException: "), lines.toString());
        Host.call(reporter, "shutdown");

        // the verification code's subcommand name is hidden, so it is the empty argument; the console's name has no UUID,
        // and the code, from a digest whose name is hidden, is as empty as its label
        assertTrue(console(() -> Host.call(registry, "dispatch", Host.command("WelsaraCommand"), Host.console(), new String[]{""}), "").contains("[CONSOLE] "));
        assertNull(Host.call(reporter, "getLastError"));

        Object player = Host.call(Host.plugin(), "getSender", Host.PROXY.join("Gated_" + UUID.randomUUID().toString().substring(0, 4), UUID.randomUUID(), "10.6.0.1"));
        List<String> denied = Host.linesUntil(() -> Host.call(registry, "dispatch", Host.command("WelsaraCommand"), player, new String[]{"reload"}),
                l -> l.endsWith("You don't have permission to do that."), 5000);
        assertTrue(denied.get(denied.size() - 1).endsWith("You don't have permission to do that."), denied.toString());
        assertNull(Host.call(reporter, "getLastError"), "a sender without the permission never reaches the gate");
    }

    @Test
    void theSqlConsolePrintsEveryRowAsATableAfterAnyCommandWord() throws Exception {
        String operator = Host.fresh("Sql");
        ban(UUID.randomUUID().toString(), "first reason", operator, -1, "*");
        ban(UUID.randomUUID().toString(), "second", operator, -1, "*");
        // The first word, sql, is dropped and the rest are joined into the statement; the results
        // show that the {bans} placeholder resolves to the bans table.
        Object task = Host.create("ExecuteSqlTask", Host.command("WelsaraCommand"), Host.module("Database"), Host.console(),
                new String[]{"sql", "SELECT", "reason", "FROM", "{bans}", "WHERE", "operator_name", "=", "'" + operator + "'", "ORDER", "BY", "id"},
                Host.module("ErrorReporter"));
        List<String> lines = console(() -> Host.call(task, "run"), "Query executed.");
        // Each column is padded to its widest value, and the label is printed in upper case;
        // "first reason" is 12 characters, so REASON and "second" are each padded with six spaces
        // to 12, and a separator line follows every row.
        assertEquals(List.of("[CONSOLE] | +------------+", "[CONSOLE] | |REASON      |", "[CONSOLE] | +------------+", "[CONSOLE] | |first reason|",
                "[CONSOLE] | +------------+", "[CONSOLE] | |second      |", "[CONSOLE] | +------------+", "[CONSOLE] Query executed."), lines);

        // Querying a missing table ends in "Query failed." instead of a table, and the reporter is
        // shut down afterwards so its recorded error does not reach other tests.
        Object failing = Host.create("ExecuteSqlTask", Host.command("WelsaraCommand"), Host.module("Database"), Host.console(),
                new String[]{"sql", "SELECT", "nothing", "FROM", "nowhere"}, Host.module("ErrorReporter"));
        assertTrue(console(() -> Host.call(failing, "run"), "Query failed.").contains("[CONSOLE] Query failed."));
        Host.call(Host.module("ErrorReporter"), "shutdown");
    }

    @Test
    void theBatchUpdateSetsAColumnFromOneValueToAnother() throws Exception {
        String uuid = UUID.randomUUID().toString();
        // Making the scope unique per test ensures that only this row matches the old value the
        // update looks for.
        ban(uuid, "batch", "Admin", -1, "old-" + uuid);
        // The arguments after update are the column, the value to replace and the new value.
        Object task = Host.create("BatchUpdateTask", Host.command("WelsaraCommand"), Host.module("Database"),
                new String[]{"update", "scope", "old-" + uuid, "new-" + uuid}, Host.console());
        assertTrue(console(() -> Host.call(task, "run"), "Done.").contains("[CONSOLE] Done."));
        assertEquals("new-" + uuid, Host.query("SELECT scope FROM bans WHERE uuid = ?", uuid));
    }

    @Test
    void thePurgeLiftsOnlyThePunishmentsWhoseTimeHasRunOut() throws Exception {
        String expired = UUID.randomUUID().toString();
        String lasting = UUID.randomUUID().toString();
        // One ban ended a second ago and the other lasts 600_000 ms, ten minutes, past now.
        ban(expired, "over", "Admin", System.currentTimeMillis() - 1000, "*");
        ban(lasting, "lasting", "Admin", System.currentTimeMillis() + 600_000, "*");
        Object task = Host.create("PurgeTask", Host.command("WelsaraCommand"), Host.module("Database"), Host.module("ErrorReporter"), Host.console());
        List<String> lines = Host.linesUntil(() -> Host.call(task, "run"), l -> l.startsWith("[CONSOLE] Lifted"), 5000);
        // The regex accepts any count of at least one, because expired rows left by other tests
        // may be lifted in the same run.
        assertTrue(lines.get(lines.size() - 1).matches("\\[CONSOLE] Lifted [1-9]\\d* punishments whose time had run out\\."), lines.toString());
        assertEquals(false, Host.query("SELECT active FROM bans WHERE uuid = ?", expired));
        assertEquals(true, Host.query("SELECT active FROM bans WHERE uuid = ?", lasting));
    }

    @Test
    void theTimeZoneIsSetInTheStoreAndShownBesideTheDatabaseTime() {
        Object store = Host.module("ItemStore");
        // Formatting with the year-only pattern makes both the local and the database time print
        // as the current year, so the whole line can be compared exactly.
        Object task = Host.create("TimeZoneTask", Host.command("WelsaraCommand"), store, "Europe/Paris", Host.module("Database"), Calendar.getInstance(),
                Host.console(), new SimpleDateFormat("yyyy"));
        List<String> lines = Host.linesUntil(() -> Host.call(task, "run"), l -> l.startsWith("[CONSOLE] Time zone:"), 5000);
        // Clears the zone in the shared store so the zone set here does not carry into other
        // tests.
        Host.call(store, "setTimeZone", (Object) null);
        String year = new SimpleDateFormat("yyyy").format(new java.util.Date());
        assertEquals("[CONSOLE] Time zone: Europe/Paris, time: " + year + ", database time: " + year, lines.get(lines.size() - 1));

        // The same report is reached through the TimeZoneCommand dispatch, this time with UTC as
        // the argument.
        List<String> other = Host.linesUntil(() -> Host.call(Host.module("ProxyCommandRegistry"), "dispatch", Host.command("TimeZoneCommand"), Host.console(),
                new String[]{"UTC"}), l -> l.startsWith("[CONSOLE] Time zone: UTC, time: "), 5000);
        assertTrue(other.get(other.size() - 1).startsWith("[CONSOLE] Time zone: UTC, time: "), other.toString());
    }

    @Test
    void aNameResolvesToItsLookedUpUuidOnlineAndToTheNameBasedOneOffline() throws Exception {
        Object admin = Host.command("WelsaraCommand");
        String name = "Confirm_" + UUID.randomUUID().toString().substring(0, 4);
        UUID uuid = UUID.randomUUID();
        Host.PROFILES.add(name, uuid);
        assertEquals(uuid.toString(), Host.call(admin, "resolveUuid", name));
        // Stores a different UUID for the same name in the history, so ConfirmTask prints the
        // looked-up UUID and then reports the one the history keeps.
        Host.query("INSERT INTO history (time, name, uuid, ip) VALUES (0, ?, 'another-uuid', '10.6.0.2')", name);
        Object task = Host.create("ConfirmTask", admin, Host.module("Database"), Host.console(), new String[]{"confirm", name});
        List<String> lines = console(() -> Host.call(task, "run"), "The history keeps the UUID another-uuid for this name.");
        assertEquals(List.of("[CONSOLE] " + name + ": " + uuid, "[CONSOLE] The history keeps the UUID another-uuid for this name."), lines);

        Host.PROXY.setOnlineMode(false);
        try {
            // The extra x gives a name the profile service does not know; in offline mode
            // resolveUuid takes the name-based path instead, and that path throws.
            RuntimeException offline = assertThrows(RuntimeException.class, () -> Host.call(admin, "resolveUuid", name + "x"));
            assertInstanceOf(UnsupportedEncodingException.class, offline.getCause(), "the name-based UUID, stopped by the hidden charset name");
        } finally {
            // Online mode is restored even when the assertions fail, since every later test shares
            // the proxy.
            Host.PROXY.setOnlineMode(true);
        }
    }

    @Test
    void theHistoryRebuildStopsAtTheHiddenSqlAndReportsIt() throws Exception {
        Object reporter = Host.module("ErrorReporter");
        Host.call(reporter, "shutdown");
        // The row count is taken before the run, so an unchanged count afterwards shows that the
        // failed rebuild wrote nothing.
        long before = ((Number) Host.query("SELECT COUNT(*) FROM history")).longValue();
        List<String> lines = console(() -> Host.call(Host.create("UpdateHistoryTask", Host.command("WelsaraCommand"), Host.module("Database"), Host.console()), "run"),
                "Processing {type}...");
        assertTrue(lines.contains("[CONSOLE] Processing {type}..."), "the hidden token leaves the text as it is: " + lines);
        assertTrue(String.valueOf(Host.call(reporter, "getLastError")).contains("Syntax error in SQL statement \"[*]BAN\""),
                String.valueOf(Host.call(reporter, "getLastError")));
        assertEquals(before, ((Number) Host.query("SELECT COUNT(*) FROM history")).longValue());
        Host.call(reporter, "shutdown");
    }

    @Test
    void theStatusPingCollectsTheServersThatAnswerAndShowsThemLater() throws Exception {
        Object database = Host.module("Database");
        Object runner = Host.module("SyncPoller");
        Object status = Host.create("StatusTask", Host.command("WelsaraCommand"), database, Host.console(), Host.module("ErrorReporter"), Host.plugin());
        RuntimeException stopped = assertThrows(RuntimeException.class, () -> Host.call(status, "run"));
        assertInstanceOf(NoSuchFieldException.class, stopped.getCause(), "the pool figures are read through a hidden field name");

        // The list starts with this server's own identity, so a count of two means exactly one
        // other server answered.
        CopyOnWriteArrayList<Object> servers = new CopyOnWriteArrayList<>(List.of(Host.call(database, "getServerIdentity")));
        Object listener = Host.create("PingReplyCollector", status, servers);
        Host.call(runner, "addListener", listener);
        // Writes a REGISTER event into the sync table, which the poller delivers and which adds a
        // second server identity to the list.
        SyncIT.writeEvent("REGISTER", "1");
        Host.await(() -> servers.size() >= 2);
        Object later = Host.create("PingResultTask", status, runner, listener, servers);
        List<String> lines = console(() -> Host.call(later, "run"), "- Other (other-server)");
        // The first line gives the count, and the third line names the other server.
        assertEquals("[CONSOLE] Servers seen: 2", lines.get(0), lines.toString());
        assertEquals("[CONSOLE] - Other (other-server)", lines.get(2));
        // The result task has already taken the collector off the poller, so a second removal
        // returns false.
        assertFalse((Boolean) Host.call(runner, "removeListener", listener), "the collector was removed");
    }

    @Test
    void theSyncOptionRunsThePollerOnlyWhenServersSyncOverTheDatabase() {
        Object config = Host.call(Host.module("ErrorReporter"), "getConfig");
        Object task = Host.create("SyncNowTask", Host.command("WelsaraCommand"), config, Host.module("Database"), Host.console(), Host.plugin(),
                Host.module("ErrorReporter"), Host.module("ItemStore"));
        // With sync off, the task only reports the storage and does not run the poller; the
        // finally block turns sync back on for the second run and for other tests.
        Host.call(config, "setSyncEnabled", false);
        try {
            assertTrue(console(() -> Host.call(task, "run"), "Servers don't sync over this database (storage: ).")
                    .contains("[CONSOLE] Servers don't sync over this database (storage: )."));
        } finally {
            Host.call(config, "setSyncEnabled", true);
        }
        assertTrue(console(() -> Host.call(task, "run"), "Done.").contains("[CONSOLE] Done."));
    }

    @Test
    void theReloadRebuildsTheSettingsRestartsThePoolAndTestsTheConnection() {
        Object reporter = Host.module("ErrorReporter");
        Object database = Host.module("Database");
        Object config = Host.call(reporter, "getConfig");
        Object session = Host.call(database, "getSession");
        // The task receives the same config object twice; after a successful run both the
        // reporter's config and the database session are new objects, showing that the settings
        // were rebuilt and the pool restarted.
        Object task = Host.create("ReloadTask", Host.command("WelsaraCommand"), config, config, reporter, Host.plugin(), database, Host.console());
        assertTrue(console(() -> Host.call(task, "run"), "The database connection works.").contains("[CONSOLE] The database connection works."));
        assertNotSame(config, Host.call(reporter, "getConfig"));
        assertNotSame(session, Host.call(database, "getSession"));
    }

    @Test
    void aNameHandedToTheStoreIsKeptAndToldToTheOtherServers() throws Exception {
        String name = Host.fresh("Seen_");
        Object store = Host.module("ItemStore");
        assertTrue(console(() -> Host.call(store, "process", Host.console(), name, "lobby"), "Added.").contains("[CONSOLE] Added."));
        // The store keeps the name mapped to the server lobby; it is removed here so the shared
        // store does not keep it.
        assertEquals("lobby", ((Map<?, ?>) Host.field(store, "entries")).remove(name));
        Host.call(Host.create("NameSyncTask", Host.command("WelsaraCommand"), Host.module("Database"), name), "run");
        // NameSyncTask writes a sync row whose info is the name, and its type 0 is the NAME event.
        assertEquals(0, Host.query("SELECT type FROM sync WHERE info = ?", name), "a NAME event");
    }
}
