/*
 * Adapts a Bukkit ConfigurationSection to the ConfigNode interface by passing each read and write
 * straight to the wrapped section. Every section made from this one keeps the same root
 * YamlConfig, so writes at any depth return that root.
 */
package welsara;

import java.util.Collection;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

final class ConfigSection implements ConfigNode {
    private final transient YamlConfig root;
    private final transient ConfigurationSection section;

    public ConfigSection(final YamlConfig root, final ConfigurationSection section) {
        this.root = root;
        this.section = section;
    }

    @Override
    public final ConfigNode getSection(final String s) {
        final ConfigurationSection section = this.section.getConfigurationSection(s);
        // Bukkit gives null when the path is absent or holds a plain value, and that null is
        // passed on rather than wrapped.
        return section == null ? null : new ConfigSection(this.root, section);
    }

    @Override
    public final ResourceFileBase setValue(final String s, final Object o) {
        this.section.set(s, o);
        return this.root;
    }

    @Override
    public final Object get(final String s) {
        return this.section.get(s);
    }

    @Override
    public final boolean getBoolean(final String s) {
        // Without an explicit default, Bukkit falls back to the section's configured defaults and
        // then to false for a missing or non-boolean value.
        return this.section.getBoolean(s);
    }

    @Override
    public final boolean getBooleanOrDefault(final String s, final boolean b) {
        return this.section.getBoolean(s, b);
    }

    @Override
    public final int getIntOrDefault(final String s, final int n) {
        return this.section.getInt(s, n);
    }

    @Override
    public final Collection getKeys(final boolean b) {
        return this.section.getKeys(b);
    }

    @Override
    public final long getLongOrDefault(final String s, final long n) {
        return this.section.getLong(s, n);
    }

    @Override
    public final String getStringOrDefault(final String s, final String s2) {
        return this.section.getString(s, s2);
    }

    @Override
    public final List getStringList(final String s) {
        return this.section.getStringList(s);
    }

    @Override
    public final boolean isSet(final String s) {
        return this.section.isSet(s);
    }
}
