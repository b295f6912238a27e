package welsara;

import java.util.Arrays;

/**
 * PluginConfig's companion: reads string lists, and splits a command list into the entries ending in '*' (matched as
 * prefixes, without the '*') and the others (matched whole).
 */
final class PluginConfigCompanion {
    PluginConfigCompanion(Holder marker) {
    }

    /** The list under the key, or the defaults when the key is not set. */
    String[] getStringList(ConfigNode node, String key, String[] defaults) {
        return node.isSet(key) ? (String[]) node.getStringList(key).stream().map(String::valueOf).toArray(String[]::new) : defaults;
    }

    static String[] primaryEntries(PluginConfigCompanion loader, String[] entries) {
        return Arrays.stream(entries).filter(e -> e.endsWith("*")).map(e -> e.substring(0, e.length() - 1)).toArray(String[]::new);
    }

    static String[] secondaryEntries(PluginConfigCompanion loader, String[] entries) {
        return Arrays.stream(entries).filter(e -> !e.endsWith("*")).toArray(String[]::new);
    }
}
