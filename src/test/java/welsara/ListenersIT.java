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
    private static String name() {
        return "P" + UUID.randomUUID().toString().substring(0, 8);
    }

    private static void setMuteAll(boolean locked) throws ReflectiveOperationException {
        java.lang.reflect.Field field = Host.type("ItemStore").getDeclaredField("muteAll");
        field.setAccessible(true);
        field.setBoolean(Host.module("ItemStore"), locked);
    }

    /** The listeners of that class that the proxy holds for the plugin. */
    private static long listeners(String type) throws ReflectiveOperationException {
        java.lang.reflect.Field field = net.md_5.bungee.api.plugin.PluginManager.class.getDeclaredField("listenersByPlugin");
        field.setAccessible(true);
        Object byPlugin = field.get(Host.PROXY.getPluginManager());
        return ((java.util.Collection<?>) byPlugin.getClass().getMethod("get", Object.class).invoke(byPlugin, Host.plugin())).stream()
                .filter(Host.type(type)::isInstance).count();
    }

    private static Object mute(String uuid, String ip) {
        return Host.db(c -> Host.call(c, "addEntry", Host.call(Host.type("EntryType"), "valueOf", "MUTE"), uuid, ip,
                "spamming", null, "Admin", -1L, "*"));
    }

    @Test
    void aPlayerMutedInTheDatabaseHasChatAndCommandsCancelledAndIsToldWhileOthersChat() throws Exception {
        assertEquals(1, listeners("MuteChatListener"), "the proxy module registers it, and unregisters it at stop (StartIT reloads)");
        String muted = name();
        String other = name();
        UUID uuid = UUID.randomUUID();
        mute(uuid.toString(), null);
        ProxiedPlayer player = Host.PROXY.join(muted, uuid, "10.8.0.1");
        ProxiedPlayer free = Host.PROXY.join(other, UUID.randomUUID(), "10.8.0.2");
        try {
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
        String name = name();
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
        String name = name();
        ProxiedPlayer player = Host.PROXY.join(name, UUID.randomUUID(), "10.8.0.4");
        Object sender = Host.call(Host.plugin(), "getSender", player);
        assertTrue(List.of((Object[]) Host.call(Host.plugin(), "getSenders")).contains(sender), "the listener is the host's player source");
        assertTrue(((Map<?, ?>) Host.call(Host.plugin(), "getSenderMap")).containsKey(name));
        Host.PROXY.leave(player);
        assertFalse(((Map<?, ?>) Host.call(Host.plugin(), "getSenderMap")).containsKey(name));
    }
}
