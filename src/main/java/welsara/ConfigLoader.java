package welsara;

import java.io.File;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/** The settings file on the proxy, read with BungeeCord's YAML configuration. */
final class ConfigLoader extends ResourceFileBase {
    private transient Configuration config = new Configuration();

    ConfigLoader(ModuleHost host) {
        super(host);
    }

    /** Reads the file; one that can't be read leaves empty settings and keeps the error. */
    @Override
    public ResourceFileBase load(File file) {
        setFile(file);
        setError(null);
        try {
            this.config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (Exception e) {
            this.config = new Configuration();
            setError(e);
        }
        return this;
    }
}
