/*
 * Dispatches every command the registry created to the console with no arguments and compares the
 * first reply of each with a fixed table keyed by simple class name. Lines are collected through
 * Host until the expected prefix appears. A reply that starts with the expected text is shortened
 * to that text, so variable endings do not matter. Comparing whole maps also checks that the
 * registry's commands have exactly the listed class names, since an unlisted command maps to "?"
 * and a missing one leaves its entry absent.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class CommandsIT {
    /** What each command replies to the console with no arguments. */
    private static final Map<String, String> REPLIES = new TreeMap<>(Map.ofEntries(
            Map.entry("WelsaraCommand", "1.0"),
            Map.entry("TimeZoneCommand", "Time zone: "),
            Map.entry("PunishmentSync", ""),
            Map.entry("BanCommand", "Missing arguments."),
            Map.entry("BanExpiryCommand", "Missing arguments."),
            Map.entry("Broadcast", "Missing arguments."),
            Map.entry("MuteInfoCommand", "Missing arguments."),
            Map.entry("NewestPlayerInfoCommand", "Missing arguments."),
            Map.entry("HistoryCommand", "Missing arguments."),
            Map.entry("PlayerInfoCommand", "Missing arguments."),
            Map.entry("UuidHistoryCommand", "Missing arguments."),
            Map.entry("BanInfoCommand", "Missing arguments.")));

    @Test
    void eachCommandTheRegistryCreatedRepliesToTheConsoleWithNoArguments() {
        Object registry = Host.module("ProxyCommandRegistry");
        Map<String, String> replies = new TreeMap<>();
        for (Object command : (Collection<?>) Host.call(registry, "getCommands")) {
            // An unlisted command expects "?", which no reply matches, so it makes the two maps
            // differ.
            String expected = REPLIES.getOrDefault(command.getClass().getSimpleName(), "?");
            List<String> lines = Host.linesUntil(() -> Host.call(registry, "dispatch", command, Host.console(), new String[0]),
                    l -> l.startsWith("[CONSOLE] " + expected) && !expected.isEmpty(), expected.isEmpty() ? 300 : 5000);
            // A reply that starts with the expected text is cut to that text; for example "Time
            // zone: UTC, time: ..." becomes "Time zone: ".
            replies.put(command.getClass().getSimpleName(), lines.stream().filter(l -> l.startsWith("[CONSOLE] ")).findFirst()
                    .map(l -> l.substring("[CONSOLE] ".length())).map(l -> !expected.isEmpty() && l.startsWith(expected) ? expected : l).orElse(""));
        }
        assertEquals(REPLIES, replies);
    }
}
