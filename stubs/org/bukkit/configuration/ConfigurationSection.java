/* STAND-IN of the Bukkit API, not the API itself: only the members that the plugin calls and the server stand-in
 * (standin.server.StandInServer) needs. */
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Settings by path: the parts of a path are separated by '.'. */
public interface ConfigurationSection {
    Object get(String path);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    int getInt(String path, int def);

    long getLong(String path, long def);

    String getString(String path, String def);

    List<String> getStringList(String path);

    Set<String> getKeys(boolean deep);

    boolean isSet(String path);

    ConfigurationSection getConfigurationSection(String path);

    void set(String path, Object value);
}
