/*
 * Tests PunishmentChecker, built reflectively from the plugin, a null argument, a player name and
 * true. The first test expects resolve to fail with a NoSuchFieldException left in the
 * ErrorReporter. The second seeds a banned account and an online player, calls buildMessage
 * directly, and checks both the report text and that the checker is ready.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.connection.ProxiedPlayer;

import org.junit.jupiter.api.Test;

class PunishmentCheckerIT {
    @Test
    void theLicenceGateRefusesTheReport() throws Exception {
        Object reporter = Host.module("ErrorReporter");
        Host.call(reporter, "shutdown");
        Object checker = Host.create("PunishmentChecker", Host.plugin(), null, "Somebody", true);
        assertEquals(true, Host.call(Host.call(checker, "resolve"), "isFailed"));
        assertTrue(Host.call(reporter, "getLastError") instanceof NoSuchFieldException);
        Host.call(reporter, "shutdown");
    }

    @Test
    void behindTheGateTheReportMarksABannedAccountAndAnOnlineOne() throws Exception {
        String banned = UUID.randomUUID().toString();
        // A name unique to this run, made from the first 8 characters of the banned UUID; a UUID
        // starting 3f2a9c1d gives Q3f2a9c1d.
        String online = "Q" + banned.substring(0, 8);
        Object connection = Host.call(Host.module("Database"), "openConnection");
        ProxiedPlayer player = Host.PROXY.join(online, UUID.randomUUID(), "10.9.0.2");
        try {
            Host.call(connection, "insertHistory", banned, "Banned1", "10.9.0.1");
            Host.call(connection, "addEntry", Host.call(Host.type("EntryType"), "valueOf", "BAN"), banned, null, "alts", null, "Admin", -1L, "*");
            Object checker = Host.create("PunishmentChecker", Host.plugin(), null, online, true);
            List<Object> records = List.of(Host.create("HistoryRecord", "Banned1", banned, "10.9.0.1"),
                    Host.create("HistoryRecord", online, player.getUniqueId().toString(), "10.9.0.2"));
            StringBuilder report = new StringBuilder();
            // buildMessage takes an array of the plugin's own sender class, so the array is made
            // with Array.newInstance from that class rather than as an Object[].
            Object senders = java.lang.reflect.Array.newInstance(Host.type("CommandSender2"), 1);
            java.lang.reflect.Array.set(senders, 0, Host.call(Host.plugin(), "getSender", player));
            Host.call(checker, "buildMessage", connection, Host.module("ErrorReporter"), new ArrayList<String>(), records, report, senders);
            // Each matching record appends its status and IP followed by ", ", so the report keeps
            // a trailing separator.
            assertEquals("banned: 10.9.0.1, online: 10.9.0.2, ", report.toString());
            assertEquals(true, Host.call(checker, "isReady"), "a banned account was found");
        } finally {
            Host.call(connection, "close");
            Host.PROXY.leave(player);
        }
    }
}
