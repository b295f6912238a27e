package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.connection.ProxiedPlayer;

import org.junit.jupiter.api.Test;

class ListenersIT {
    /**
     * Writes the flag on the live ItemStore module instance rather than going through a command.
     * That module is shared by all tests, so a caller that sets it to true must set it back to
     * false.
     */
    private static void setMuteAll(boolean locked) throws ReflectiveOperationException {
        java.lang.reflect.Field field = Host.type("ItemStore").getDeclaredField("muteAll");
        field.setAccessible(true);
        field.setBoolean(Host.module("ItemStore"), locked);
    }

    private static Object mute(String uuid, String ip) {
        // Adds a MUTE entry by Admin with reason spamming and until -1, which these tests treat as
        // for ever; ip may be null so that the mute is keyed by the UUID alone.
        return Host.db(c -> Host.call(c, "addEntry", Host.call(Host.type("EntryType"), "valueOf", "MUTE"), uuid, ip,
                "spamming", null, "Admin", -1L, "*"));
    }

    @Test
    void aPlayerMutedInTheDatabaseHasChatAndCommandsCancelledAndIsToldWhileOthersChat() throws Exception {
        String muted = Host.fresh("P");
        String other = Host.fresh("P");
        UUID uuid = UUID.randomUUID();
        mute(uuid.toString(), null);
        ProxiedPlayer player = Host.PROXY.join(muted, uuid, "10.8.0.1");
        ProxiedPlayer free = Host.PROXY.join(other, UUID.randomUUID(), "10.8.0.2");
        try {
            // A cancelled chat returns false; lines are gathered until the proxy logs a
            // cancellation, for at most 3000 ms.
            List<String> lines = Host.linesUntil(() -> assertFalse(Host.PROXY.chat(player, "hello")), l -> l.contains("cancelled"), 3000);
            assertEquals(1, lines.stream().filter(l -> l.startsWith("[" + muted + "] " + muted + " is muted by Admin for: spamming")).count(), lines.toString());
            assertFalse(Host.PROXY.chat(player, "/msg " + other + " hi"), "with the command lists hidden, every command is blocked");
            assertTrue(Host.PROXY.chat(free, "hello"));
        } finally {
            Host.PROXY.leave(player);
            Host.PROXY.leave(free);
        }
    }

    @Test
    void theGlobalLockBlocksChatAndCommandsUntilLifted() throws Exception {
        String name = Host.fresh("P");
        ProxiedPlayer player = Host.PROXY.join(name, UUID.randomUUID(), "10.8.0.3");
        try {
            setMuteAll(true);
            List<String> lines = Host.linesUntil(() -> assertFalse(Host.PROXY.chat(player, "hello")), l -> l.contains("cancelled"), 3000);
            assertTrue(lines.contains("[" + name + "] Chat is locked."), lines.toString());
            assertFalse(Host.PROXY.chat(player, "/list"));
            setMuteAll(false);
            assertTrue(Host.PROXY.chat(player, "hello"));
        } finally {
            setMuteAll(false);
            Host.PROXY.leave(player);
        }
    }

    @Test
    void aPlayerIsAmongTheHostsSendersWhileOnlineAndIsDroppedOnLeaving() {
        String name = Host.fresh("P");
        ProxiedPlayer player = Host.PROXY.join(name, UUID.randomUUID(), "10.8.0.4");
        Object sender = Host.call(Host.plugin(), "getSender", player);
        assertTrue(List.of((Object[]) Host.call(Host.plugin(), "getSenders")).contains(sender), "the listener is the host's player source");
        Host.PROXY.leave(player);
        assertFalse(((Map<?, ?>) Host.call(Host.plugin(), "getSenderMap")).containsKey(name));
    }
}
