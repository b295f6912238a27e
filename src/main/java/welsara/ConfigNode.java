/*
 * Read and write access to one section of a settings file by key: nested sections, typed reads
 * with fallback defaults, key listing and a check for whether a key is set.
 */
package welsara;

import java.util.Collection;
import java.util.List;

/** A section of a settings file. */
interface ConfigNode {
    ConfigNode getSection(String key);

    ResourceFileBase setValue(String key, Object value);

    Object get(String key);

    boolean getBoolean(String key);

    boolean getBooleanOrDefault(String key, boolean def);

    int getIntOrDefault(String key, int def);

    Collection getKeys(boolean deep);

    long getLongOrDefault(String key, long def);

    String getStringOrDefault(String key, String def);

    List getStringList(String key);

    boolean isSet(String key);
}
