package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class StorageIT {
    private static Object open() {
        return Host.call(Host.module("Database"), "openConnection");
    }

    private static Object entryType(String name) {
        return Host.call(Host.type("EntryType"), "valueOf", name);
    }

    private static Object table(String name) {
        return Host.call(Host.type("Flags"), "valueOf", name);
    }

    @Test
    void theDatabaseIsAFileInTheDataFolder() {
        assertTrue(new File(Host.dataFolder(), "database.mv.db").isFile());
    }

    @Test
    void aPlayerAndAPunishmentAreWrittenReadBackAndCounted() {
        String uuid = UUID.randomUUID().toString();
        Object connection = open();
        try {
            int players = (Integer) Host.call(connection, "count", table("PLAYERS"), true);
            int bans = (Integer) Host.call(connection, "count", table("BANS"), false);
            Host.call(connection, "insertHistory", uuid, "Storage1", "10.1.1.1");
            Host.call(connection, "insertHistory", uuid, "Storage1", "10.1.1.2");
            Object ban = Host.call(connection, "addEntry", entryType("BAN"), uuid, "10.1.1.2", "cheating", null, "Admin", -1L, "*");

            Object player = Host.call(connection, "lookup", "storage1");
            assertEquals(uuid, Host.call(player, "getId"));
            assertEquals("10.1.1.2", Host.call(player, "getAltId"), "the newest IP");
            Object found = Host.call(connection, "findActiveEntry", uuid, "10.1.1.2", entryType("BAN"), "*");
            assertEquals(Host.call(ban, "getId"), Host.call(found, "getId"));
            assertEquals("cheating", Host.call(found, "getReason"));
            assertEquals(1, ((List<?>) Host.call(connection, "findEntries", player, entryType("BAN"), "*", false)).size());
            assertNull(Host.call(connection, "findActiveEntry", uuid, "10.1.1.2", entryType("MUTE"), "*"));

            assertEquals(players + 1, Host.call(connection, "count", table("PLAYERS"), true), "one more player");
            assertEquals(bans + 1, Host.call(connection, "count", table("BANS"), false));
        } finally {
            Host.call(connection, "close");
        }
    }

    @Test
    void aPunishmentThatHasEndedIsNoLongerInForce() {
        String uuid = UUID.randomUUID().toString();
        Object connection = open();
        try {
            Host.call(connection, "addEntry", entryType("MUTE"), uuid, null, "spam", null, "Admin", System.currentTimeMillis() - 1000, "*");
            assertNull(Host.call(connection, "findActiveEntry", uuid, null, entryType("MUTE"), "*"));
            assertEquals(1, ((List<?>) Host.call(connection, "findEntriesFor", uuid, entryType("MUTE"), "*")).size());
        } finally {
            Host.call(connection, "close");
        }
    }

    @Test
    void theDatabaseStopsOnceItsRunningJobHasEndedAndRunsNoJobAfter() throws Exception {
        Object database = Host.module("Database");
        Object reporter = Host.module("ErrorReporter");
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch started = new CountDownLatch(1);
        Host.call(database, "submit", Host.implement("Initializable", args -> {
            started.countDown();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Host.call(args[0], "lastEventId");
            return ran.add("running");
        }));
        assertTrue(started.await(5, TimeUnit.SECONDS));
        try {
            Host.call(database, "stop");
            assertEquals(List.of("running"), ran, "the stop waited for the running job");
            Host.call(database, "submit", Host.implement("Initializable", args -> ran.add("late")));
            Thread.sleep(300);
            assertEquals(List.of("running"), ran, "no job runs against the stopped pool");
            assertNull(Host.call(reporter, "getLastError"));
        } finally {
            Host.call(database, "start");
        }
    }

    @Test
    void aFailingStatementOfASubmittedJobReachesReportError() throws Exception {
        Object reporter = Host.module("ErrorReporter");
        Host.call(Host.module("Database"), "submit", Host.implement("Initializable", args -> {
            PreparedStatement statement = (PreparedStatement) Host.call(args[0], "prepareStatement", "SELECT nothing FROM no_such_table");
            return Host.call(Host.module("Database"), "executeQuery", statement);
        }));
        long end = System.currentTimeMillis() + 5000;
        while (Host.call(reporter, "getLastError") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(Host.call(reporter, "getLastError")).contains("NO_SUCH_TABLE"));
        Host.call(reporter, "shutdown");
    }
}
