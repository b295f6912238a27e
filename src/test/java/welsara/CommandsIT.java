package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class CommandsIT {
    /** What each command replies, with no arguments, to the console and to a player without permission. */
    private static final Map<String, List<String>> REPLIES = new TreeMap<>(Map.ofEntries(
            Map.entry("WelsaraCommand", List.of("1.0", "1.0")),
            Map.entry("NamedRegistration", List.of("Time zone: ", "Time zone: ")),
            Map.entry("PunishmentSync", List.of("", "Added.")),
            Map.entry("BanCommand", List.of("Missing arguments.", "Missing arguments.")),
            Map.entry("BanExpiryCommand", List.of("Missing arguments.", "Missing arguments.")),
            Map.entry("Broadcast", List.of("Missing arguments.", "Missing arguments.")),
            Map.entry("MuteInfoCommand", List.of("Missing arguments.", "Missing arguments.")),
            Map.entry("SubCommandA", List.of("Missing arguments.", "Missing arguments.")),
            Map.entry("SubCommandB", List.of("Missing arguments.", "Missing arguments.")),
            Map.entry("SubCommandC", List.of("Missing arguments.", "Missing arguments.")),
            Map.entry("c3", List.of("Missing arguments.", "Missing arguments.")),
            Map.entry("c6", List.of("Missing arguments.", "Missing arguments."))));

    @Test
    void eachCommandTheRegistryCreatedRepliesToTheConsoleAndToAPlayerWithoutPermission() {
        Object registry = Host.module("PluginListenerBinder");
        String name = "Cmd_" + UUID.randomUUID().toString().substring(0, 6);
        Object console = Host.console();
        Object player = Host.call(Host.plugin(), "getSender", Host.PROXY.join(name, UUID.randomUUID(), "10.4.4.4"));
        Map<String, List<String>> replies = new TreeMap<>();
        for (Object command : (Collection<?>) Host.call(registry, "getModules")) {
            String[] reply = new String[2];
            Object[] senders = {console, player};
            for (int i = 0; i < 2; i++) {
                String expected = REPLIES.getOrDefault(command.getClass().getSimpleName(), List.of("?", "?")).get(i);
                String receiver = "[" + Host.call(senders[i], "getName") + "] ";
                Object sender = senders[i];
                List<String> lines = Host.linesUntil(() -> Host.call(registry, "dispatch", command, sender, new String[0]),
                        l -> l.startsWith(receiver + expected) && !expected.isEmpty(), expected.isEmpty() ? 300 : 5000);
                reply[i] = lines.stream().filter(l -> l.startsWith(receiver)).findFirst().map(l -> l.substring(receiver.length()))
                        .map(l -> !expected.isEmpty() && l.startsWith(expected) ? expected : l).orElse("");
            }
            replies.put(command.getClass().getSimpleName(), List.of(reply));
            if (command.getClass().getSimpleName().equals("PunishmentSync")) {
                Host.call(registry, "dispatch", command, player, new String[0]);
            }
        }
        Host.PROXY.leave(Host.PROXY.getPlayer(name));
        assertEquals(REPLIES, replies);
    }
}
