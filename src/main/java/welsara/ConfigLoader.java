/*
 * Reads and writes a YAML settings file through BungeeCord's configuration provider, keeping the
 * parsed tree in config. Each load and save first clears the stored error, then records any
 * exception instead of throwing it, so a failure shows only through that error. A failed load
 * leaves an empty tree, so the getters that take a default then answer with it. Sections are
 * handed out as new loaders over a subtree, tied to the same host.
 */
package welsara;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/** A settings file on the proxy, read and written with BungeeCord's YAML configuration. */
final class ConfigLoader extends ResourceFileBase {
    private transient Configuration config = new Configuration();

    ConfigLoader(ModuleHost host) {
        super(host);
    }

    private ConfigLoader(ModuleHost host, Configuration section) {
        super(host);
        this.config = section;
    }

    /** Reads the file; a missing one leaves empty settings, one that can't be read keeps the error too. */
    @Override
    public ResourceFileBase load(File file) {
        setFile(file);
        setError(null);
        try {
            this.config = provider().load(file);
        } catch (FileNotFoundException e) {
            this.config = new Configuration();
        } catch (Exception e) {
            this.config = new Configuration();
            setError(e);
        }
        return this;
    }

    @Override
    public ResourceFileBase load(InputStream in) {
        setError(null);
        try {
            this.config = provider().load(in);
        } catch (Exception e) {
            this.config = new Configuration();
            setError(e);
        }
        return this;
    }

    @Override
    public ResourceFileBase save(File file) {
        setError(null);
        try {
            // After a failed save, the in-memory tree stays as it was.
            provider().save(this.config, file);
        } catch (Exception e) {
            setError(e);
        }
        return this;
    }

    @Override
    public Object get(String key) {
        return this.config.get(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return this.config.getBoolean(key);
    }

    @Override
    public boolean getBooleanOr(String key, boolean def) {
        return this.config.getBoolean(key, def);
    }

    @Override
    public int getIntOr(String key, int def) {
        return this.config.getInt(key, def);
    }

    @Override
    public Collection getKeys(boolean deep) {
        // deep is not passed on; the keys are whatever Configuration.getKeys returns for this
        // tree.
        return this.config.getKeys();
    }

    @Override
    public long getLongOr(String key, long def) {
        return this.config.getLong(key, def);
    }

    @Override
    public String getStringOr(String key, String def) {
        return this.config.getString(key, def);
    }

    @Override
    public List getStringList(String key) {
        return this.config.getStringList(key);
    }

    @Override
    public boolean isPresent(String key) {
        return this.config.contains(key);
    }

    @Override
    public ConfigNode getSection(String key) {
        // Null when the key is absent; otherwise a new loader over that subtree.
        return this.config.contains(key) ? new ConfigLoader(this.host, this.config.getSection(key)) : null;
    }

    @Override
    public ResourceFileBase set(String key, Object value) {
        this.config.set(key, value);
        return this;
    }

    /**
     * The provider is looked up anew on each call.
     */
    private static ConfigurationProvider provider() {
        return ConfigurationProvider.getProvider(YamlConfiguration.class);
    }

    /** Reads the host's settings file anew. */
    public ResourceFileBase load() {
        // Loads from the file of the host's main config object, not from this loader's own file
        // field.
        return load(this.host.getMainConfig().getFile());
    }
}
