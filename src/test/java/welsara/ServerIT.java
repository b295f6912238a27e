package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The plugin on a game server: ServerIT starts it in the server stand-in (see Server). */
class ServerIT {
    private static List<String> online() {
        // Names of the plugin's current senders, read through getSenders and then each sender's
        // getName.
        return Arrays.stream((Object[]) Host.call(Server.plugin(), "getSenders")).map(s -> (String) Host.call(s, "getName")).toList();
    }

    @Test
    void theServerStartsThePluginWithTheModulesOfThatPlatform() {
        Object plugin = Server.plugin();
        List<String> modules = Arrays.stream((Object[]) Host.call(plugin, "getModules")).map(m -> m.getClass().getSimpleName()).toList();
        assertTrue(modules.containsAll(List.of("Database", "ErrorReporter", "OnlinePlayerCache")), modules.toString());
        assertFalse(modules.contains("ProxyCommandRegistry"), "the proxy's command registry is not made on a server");
        // assertSame requires the OnlinePlayerCache module and the host's player source to be one
        // and the same instance, not merely equal.
        assertSame(Host.module(plugin, "OnlinePlayerCache"), Host.call(plugin, "getPlayerSource"), "the player cache is the host's player source");
    }

    @Test
    void joinAndQuitUpdateTheOnlineListAndAPlayerGetsJsonChat() throws Exception {
        Object plugin = Server.plugin();
        String name = Host.fresh("Joiner");
        int before = (Integer) Host.call(plugin, "getOnlineCount");
        // A join line carries the name, the UUID and the IP, separated by spaces.
        Server.send("join " + name + " " + UUID.randomUUID() + " 10.2.3.4");
        assertTrue(online().contains(name));
        assertEquals(before + 1, Host.call(plugin, "getOnlineCount"));
        Object sender = Host.call(plugin, "getSender", Host.call(Server.SERVER, "getPlayer", name));
        // sendJson with a plain text component must print exactly one line: the text prefixed by
        // the player's name in brackets.
        assertEquals(List.of("[" + name + "] hello"), Server.linesOf(() -> Host.call(sender, "sendJson", "{\"text\":\"hello\"}")));

        Server.send("quit " + name);
        // await retries until the count is back to its value before the join, because the count
        // does not change at the moment the quit is handled.
        assertTrue(Host.await(() -> (Integer) Host.call(plugin, "getOnlineCount") == before), "the list is read again a tick after the quit");
        assertFalse(online().contains(name));
        assertFalse(((Map<?, ?>) Host.call(plugin, "getSenderMap")).containsKey(name), "the player's sender is dropped");
    }

    @Test
    void anAuthMeLoginWritesTheNameUuidAndIpToTheDatabase() throws Exception {
        String name = Host.fresh("Login");
        String uuid = UUID.randomUUID().toString();
        // The connection is opened before the join so that the database can be checked both before
        // and after the login.
        Object connection = Host.call(Host.module(Server.plugin(), "Database"), "openConnection");
        try {
            Server.send("join " + name + " " + uuid + " 10.9.8.7");
            assertNull(Host.call(connection, "lookup", name), "joining alone writes nothing");
            assertEquals(List.of("[stand-in] " + name + " logged in with AuthMe"), Server.send("login " + name));
            // await polls until lookup returns a record, since the write can finish after the
            // login line has been handled.
            Object record = Host.await(() -> Host.call(connection, "lookup", name));
            assertNotNull(record);
            assertEquals(List.of(name, uuid, "10.9.8.7"), List.of(Host.call(record, "getName"), Host.call(record, "getUuid"), Host.call(record, "getIp")));
        } finally {
            Host.call(connection, "close");
            Server.send("quit " + name);
        }
    }

    @Test
    void aVaultGroupCheckAnswersForAPlayerInAndOutOfTheGroup() throws Exception {
        Object plugin = Server.plugin();
        Object reporter = Host.module(plugin, "ErrorReporter");
        // The hook is read from its static INSTANCE field. getService fetches the Vault Permission
        // service, whose class is loaded through the plugin's class loader, where the server's API
        // lives.
        Object hook = Host.field(Host.type(plugin, "VaultPermissionHook"), "INSTANCE");
        Object vault = Host.call(hook, "getService", plugin, Class.forName("net.milkbowl.vault.permission.Permission", false, plugin.getClass().getClassLoader()));
        String member = Host.fresh("Member");
        String other = Host.fresh("Other");
        UUID memberId = UUID.randomUUID();
        UUID otherId = UUID.randomUUID();
        Server.send("join " + member + " " + memberId + " 10.0.0.1");
        // The trailing ban on this join line is used by the last check, which asks about this
        // player with BAN.
        Server.send("join " + other + " " + otherId + " 10.0.0.2 ban");
        // The member is put in group staff while the setting below names Staff, and the check is
        // expected to match them regardless of case.
        Server.send("group " + member + " staff");
        // the group list is a setting under a hidden key: it defaults to none, so the test sets it
        Object settings = Host.call(reporter, "getConfig");
        Field groups = Host.type(plugin, "PluginConfig").getDeclaredField("groups");
        groups.setAccessible(true);
        // The original value is kept and put back in finally, because the settings object is the
        // one the running plugin uses.
        Object defaults = groups.get(settings);
        try {
            assertFalse((Boolean) Host.call(hook, "hasPermission", plugin, "world", memberId, "ban", vault, reporter), "no groups are set");
            groups.set(settings, new String[]{"Staff"});
            assertTrue((Boolean) Host.call(hook, "hasPermission", plugin, "world", memberId, "ban", vault, reporter), "in the group");
            // A random UUID belongs to no joined player, so it is in no group and must be refused.
            assertFalse((Boolean) Host.call(hook, "hasPermission", plugin, "world", UUID.randomUUID(), "ban", vault, reporter), "in no group");
            assertTrue((Boolean) Host.call(hook, "hasPermission", plugin, "world", otherId, "BAN", vault, reporter), "holds the permission through Vault");
        } finally {
            groups.set(settings, defaults);
            Server.send("quit " + member);
            Server.send("quit " + other);
        }
    }

    @Test
    void aSettingsFileIsReadAgainAndAMissingSectionIsNone() throws Exception {
        // the settings file's name is hidden, so the host's settings read none: the test hands them a file
        Object settings = Host.call(Server.plugin(), "getMainConfig");
        File hidden = (File) Host.call(settings, "getFile");
        File file = File.createTempFile("settings", ".yml");
        try {
            Files.writeString(file.toPath(), "storage:\n  host: db.example\n");
            // load switches the settings to the given file; getError stays null when the YAML
            // parses.
            Host.call(settings, "load", file);
            assertNull(Host.call(settings, "getError"));
            // getStringOr reads the dotted path storage.host and gives the default only when that
            // key is absent.
            assertEquals("db.example", Host.call(settings, "getStringOr", "storage.host", "none"));
            Object storage = Host.call(settings, "getSection", "storage");
            assertNull(Host.call(storage, "getSection", "missing"), "within a section as at the top");
            assertNull(Host.call(settings, "getSection", "missing"));
            Files.delete(file.toPath());
            // reload reads the same file again; once the file is deleted, every key falls back to
            // its default.
            Host.call(settings, "reload");
            assertEquals("none", Host.call(settings, "getStringOr", "storage.host", "none"), "a file that is gone leaves no settings");

            // An unclosed flow sequence makes the file invalid YAML, so reload must record an
            // error.
            Files.writeString(file.toPath(), "storage: [\n");
            Host.call(settings, "reload");
            assertNotNull(Host.call(settings, "getError"), "a file that is not YAML keeps its error");
        } finally {
            Files.deleteIfExists(file.toPath());
            Host.call(settings, "load", hidden);
        }
    }
}
