/*
 * Runs the plugin's punishment commands, from the console or from a joined player, through the
 * ProxyCommandRegistry module and checks the lines they print. Helpers insert history rows and
 * entries straight into the database via Host.db. Each test then dispatches a command and compares
 * its replies with the stored state, which it reads back with findActiveEntry. Names come from
 * Host.fresh and UUIDs are random, so tests share one database without clashing. Shared state,
 * such as held connections, the reporter and registered listeners, is put back in finally blocks.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PunishmentCommandsIT {
    /** The lines printed when the sender runs the command through the registry, until one that contains last. */
    private static List<String> run(Object sender, String type, String last, String... args) {
        // Dispatches as a real command would; lines are gathered until one contains last, for up
        // to 5000 ms, so a reply that comes after dispatch returns is still caught.
        return Host.linesUntil(() -> Host.call(Host.module("ProxyCommandRegistry"), "dispatch", Host.command(type), sender, args),
                line -> line.contains(last), 5000);
    }

    private static String player(String name, String ip) {
        // Stores a history row for a new random UUID under the given name and IP, so that commands
        // can find the player by name; returns that UUID.
        String uuid = UUID.randomUUID().toString();
        Host.db(c -> Host.call(c, "insertHistory", uuid, name, ip));
        return uuid;
    }

    private static Object type(String name) {
        return Host.call(Host.type("EntryType"), "valueOf", name);
    }

    private static long add(String type, String uuid, String reason, long until) {
        try {
            // Spaces successive entries 5 ms apart so that no two added in a row share a creation
            // moment; the history test expects them newest first.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return (Long) Host.call(Host.db(c -> Host.call(c, "addEntry", type(type), uuid, "10.7.0.1", reason, null, "Admin", until, "*")), "getId");
    }

    private static Object activeBan(String uuid) {
        // Looks up the BAN still in force for this UUID and IP, passing "*" as the helpers'
        // entries do.
        return Host.db(c -> Host.call(c, "findActiveEntry", uuid, "10.7.0.1", type("BAN"), "*"));
    }

    @Test
    void banAndMuteInformationByPlayerAndByEntryIdAndAnUnknownPlayer() {
        String name = Host.fresh("P");
        String uuid = player(name, "10.7.0.1");
        // The expected line carries the entry id and "until forever" because the ban was added
        // with until -1; both the name and the numeric id must produce it.
        long ban = add("BAN", uuid, "cheating", -1L);
        add("MUTE", uuid, "spam", -1L);
        String banned = "[CONSOLE] " + name + " is banned by Admin for: cheating (#" + ban + ", until forever).";
        assertTrue(run(Host.console(), "BanInfoCommand", "[CONSOLE]", name).contains(banned));
        assertTrue(run(Host.console(), "BanInfoCommand", "[CONSOLE]", String.valueOf(ban)).contains(banned));
        assertTrue(run(Host.console(), "MuteInfoCommand", "[CONSOLE]", name).get(0).startsWith("[CONSOLE] " + name + " is muted by Admin for: spam (#"));
        String other = Host.fresh("P");
        // An until one second in the past makes this mute already expired, so MuteInfo must report
        // the player as not muted.
        add("MUTE", player(other, "10.7.0.2"), "old", System.currentTimeMillis() - 1000);
        assertTrue(run(Host.console(), "MuteInfoCommand", "[CONSOLE]", other).contains("[CONSOLE] " + other + " is not muted."), "its mute's time ran out");
        assertTrue(run(Host.console(), "BanInfoCommand", "[CONSOLE]", Host.fresh("P")).contains("[CONSOLE] Player not found."));
        // The ban is lifted directly in the database by removing its active entry; the lookup by
        // id must then no longer show it.
        Object lifted = activeBan(uuid);
        Host.db(c -> {
            Host.call(c, "removeEntry", lifted);
            return null;
        });
        assertFalse(run(Host.console(), "BanInfoCommand", "[CONSOLE]", String.valueOf(ban)).contains(banned), "a lifted ban is not shown by its id");
    }

    @Test
    void aLookupFindsThePlayerThroughItsJobsConnectionWhenThePoolHasNoOtherFree() {
        String name = Host.fresh("P");
        add("BAN", player(name, "10.7.0.1"), "x", -1L);
        List<Object> held = new java.util.ArrayList<>();
        try {
            // Opens and holds nine connections, so the pool has no other free one and the lookup
            // cannot take a fresh connection for itself.
            for (int i = 1; i < 10; i++) {
                held.add(Host.call(Host.module("Database"), "openConnection"));
            }
            assertTrue(run(Host.console(), "BanInfoCommand", "[CONSOLE]", name).get(0).startsWith("[CONSOLE] " + name + " is banned"));
        } finally {
            // Closing the held connections hands them back to the pool for later tests.
            held.forEach(c -> Host.call(c, "close"));
        }
    }

    @Test
    void theHistoryListsBansMutesWarningsAndKicksNewestFirstByNameAndByUuid() {
        String name = Host.fresh("P");
        String uuid = player(name, "10.7.0.1");
        long ban = add("BAN", uuid, "b", -1L);
        long mute = add("MUTE", uuid, "m", -1L);
        long warning = add("WARNING", uuid, "w", -1L);
        // The kick is stored with until 0, yet its expected line still says until forever, like
        // the entries stored with -1.
        long kick = add("KICK", uuid, "k", 0L);
        List<String> entries = List.of("[CONSOLE] #" + kick + " kick: k by Admin, until forever",
                "[CONSOLE] #" + warning + " warning: w by Admin, until forever",
                "[CONSOLE] #" + mute + " mute: m by Admin, until forever",
                "[CONSOLE] #" + ban + " ban: b by Admin, until forever");
        // Gathering stops at the ban line because the ban is the oldest entry and the list is
        // newest first; the first line is the header and the next four are the entries.
        List<String> byName = run(Host.console(), "HistoryCommand", "#" + ban + " ban", name);
        assertEquals("[CONSOLE] History of " + name + ":", byName.get(0));
        assertEquals(entries, byName.subList(1, 5));
        // UuidHistory is also given the name, and it must list the same four entries under a
        // header marked by UUID.
        List<String> byUuid = run(Host.console(), "UuidHistoryCommand", "#" + ban + " ban", name);
        assertEquals("[CONSOLE] History of " + name + " by UUID:", byUuid.get(0));
        assertEquals(entries, byUuid.subList(1, 5));
    }

    @Test
    void aRecordIsShownByNameAndAfterTheScheduledCallbackByItsUuid() {
        String old = Host.fresh("P");
        String uuid = player(old, "10.7.0.3");
        String renamed = Host.fresh("P");
        // Adds a second history row for the same UUID under a new name and IP. PlayerInfo by the
        // old name must still show the first IP, while NewestPlayerInfo must show the newest row's
        // name and IP.
        Host.db(c -> Host.call(c, "insertHistory", uuid, renamed, "10.7.0.4"));
        assertTrue(run(Host.console(), "PlayerInfoCommand", "[CONSOLE]", old).contains("[CONSOLE] " + old + ": UUID " + uuid + ", IP 10.7.0.3."));
        assertTrue(run(Host.console(), "NewestPlayerInfoCommand", "[CONSOLE]", old).contains("[CONSOLE] " + renamed + ": UUID " + uuid + ", IP 10.7.0.4."));
    }

    @Test
    void theBanExpiryIsSetTheDurationAheadAndABadDurationIsRefused() throws Exception {
        String name = Host.fresh("P");
        String uuid = player(name, "10.7.0.1");
        add("BAN", uuid, "x", -1L);
        // now is taken before the command runs, so the expected expiry lies between now plus
        // 7,200,000 ms (2 hours) and 60 seconds later, which allows for the time the command
        // takes.
        long now = System.currentTimeMillis();
        assertTrue(run(Host.console(), "BanExpiryCommand", "[CONSOLE]", name, "2h").contains("[CONSOLE] The expiry of " + name + "'s ban was changed."));
        long until = (Long) Host.call(activeBan(uuid), "getUntil");
        assertTrue(until >= now + 7_200_000L && until < now + 7_260_000L, "two hours from now: " + (until - now));
        // xh has no digits and 2 has no unit; both are refused with the same reply.
        assertTrue(run(Host.console(), "BanExpiryCommand", "[CONSOLE]", name, "xh").contains("[CONSOLE] Invalid duration."));
        assertTrue(run(Host.console(), "BanExpiryCommand", "[CONSOLE]", name, "2").contains("[CONSOLE] Invalid duration."), "no unit");
        // Given no duration, the command sets the ban's expiry back to -1, for ever.
        run(Host.console(), "BanExpiryCommand", "[CONSOLE]", name);
        assertEquals(-1L, Host.call(activeBan(uuid), "getUntil"), "without a duration: for ever");

        // the duration's pattern, written out and read back as Java serialization does
        Object primary = Host.call(Host.type("BaseCommand"), "getNonDigits");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeObject(primary);
        }
        Object copy = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())) {
            @Override
            protected Class<?> resolveClass(java.io.ObjectStreamClass type) throws ClassNotFoundException {
                // Resolves the stream's classes with the loader that defined the original object's
                // class, the plugin's loader, rather than the default lookup; false skips their
                // initialization.
                return Class.forName(type.getName(), false, primary.getClass().getClassLoader());
            }
        }.readObject();
        assertEquals("2", Host.call(copy, "replace", "2h", ""));
    }

    @Test
    void theBanCommandBansForRealAndTellsTheSenderWhenTheNameShowsOnAnotherServer() throws Exception {
        String name = Host.fresh("P");
        String uuid = player(name, "10.7.0.1");
        Object runner = Host.module("SyncPoller");
        // Counts the SyncPoller listeners before the ban. The ban must add one that watches the
        // name, and the NAME event written below must remove it again.
        int listeners = ((Collection<?>) Host.call(Host.type("SyncPoller"), "getListeners", runner)).size();
        List<String> reply = run(Host.console(), "BanCommand", "[CONSOLE]", name, "griefing", "again");
        Object ban = activeBan(uuid);
        assertEquals("griefing again", Host.call(ban, "getReason"));
        assertTrue(reply.contains("[CONSOLE] " + name + " is banned by CONSOLE for: griefing again (#" + Host.call(ban, "getId") + ", until forever)."), reply.toString());
        assertEquals(listeners + 1, ((Collection<?>) Host.call(Host.type("SyncPoller"), "getListeners", runner)).size());

        // SyncIT.writeEvent writes a NAME event for the banned name; lines are gathered until the
        // sender's notice appears or 5000 ms pass.
        List<String> told = Host.linesUntil(() -> SyncIT.writeEvent("NAME", name), "[CONSOLE] {player} has just joined another server."::equals, 5000);
        assertTrue(told.contains("[CONSOLE] {player} has just joined another server."), "the hidden token leaves the text as it is: " + told);
        assertEquals(listeners, ((Collection<?>) Host.call(Host.type("SyncPoller"), "getListeners", runner)).size(), "the watch ends");
    }

    @Test
    void aDatabaseErrorOfACommandGetsTheFailureReplyAndIsReported() {
        String name = Host.fresh("P");
        player(name, "10.7.0.5");
        Object reporter = Host.module("ErrorReporter");
        Host.call(reporter, "shutdown");
        // A 3000-character reason makes the insert throw an SQLException; the sender gets the
        // generic failure reply while the reporter keeps the exception.
        assertTrue(run(Host.console(), "BanCommand", "[CONSOLE]", name, "x".repeat(3000)).contains("[CONSOLE] The command failed; see the console."));
        assertInstanceOf(SQLException.class, Host.call(reporter, "getLastError"), "a reason longer than its column");
        Host.call(reporter, "shutdown");
    }

    @Test
    void aBroadcastReachesTheConsoleAndTheApiListeners() throws Exception {
        Object listener = Host.listener();
        // The listener is registered on the API's Events and unregistered in finally, so later
        // tests do not feed it events.
        Host.call(Host.type("api.Events"), "register", listener);
        try {
            assertTrue(run(Host.console(), "Broadcast", "[CONSOLE] Hello all", "Hello", "all").contains("[CONSOLE] Hello all"));
            List<?> seen = (List<?>) listener.getClass().getField("seen").get(listener);
            // The listener may record the event after the reply has been printed, so the test
            // waits until it holds something before comparing.
            Host.await(() -> !seen.isEmpty());
            assertEquals(List.of("broadcast Hello all from "), seen);
        } finally {
            Host.call(Host.type("api.Events"), "unregister", listener);
        }
    }

    @Test
    void punishmentSyncTogglesAPlayerInTheStoresIds() {
        String name = Host.fresh("P");
        UUID uuid = UUID.randomUUID();
        Object player = Host.call(Host.plugin(), "getSender", Host.PROXY.join(name, uuid, "10.7.0.8"));
        try {
            // The same command run twice toggles the player: the first run adds its UUID to
            // ItemStore's ids set and the second run removes it.
            assertTrue(run(player, "PunishmentSync", "[" + name + "]").contains("[" + name + "] Added."));
            assertTrue(((Set<?>) Host.field(Host.module("ItemStore"), "ids")).contains(uuid.toString()));
            assertTrue(run(player, "PunishmentSync", "[" + name + "]").contains("[" + name + "] Removed."));
            assertFalse(((Set<?>) Host.field(Host.module("ItemStore"), "ids")).contains(uuid.toString()));
        } finally {
            // The player is fetched again by name because only its sender wrapper was kept.
            Host.PROXY.leave(Host.PROXY.getPlayer(name));
        }
    }
}
