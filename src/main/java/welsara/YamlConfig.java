package welsara;

import com.google.common.base.Charsets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

@Platform(value = 0)
final class YamlConfig extends ResourceFileBase {
	private transient FileConfiguration config = new YamlConfiguration();

	public YamlConfig(ModuleHost host) {
		super(host);
	}
	
	@Override
	public ResourceFileBase load(File file) {
		setError(null);
		setFile(file);

		try {
			load(new FileInputStream(file));
		} catch (FileNotFoundException ignored) {
			config = new YamlConfiguration();
		}
		catch (Exception e) {
			setError(e);
		}
		return this;
	}

	@Override
	public ResourceFileBase load(InputStream inputStream) {
		setError(null);
		
		try {
			config = new YamlConfiguration();
			parseReader(new InputStreamReader(inputStream, Charsets.UTF_8));
		} catch (Exception e) {
			setError(e);
		}
		return this;
	}
	
	@Override
    public ResourceFileBase reload() {
		return load(getFile());
	}
	
	@Override
    public ResourceFileBase save() {
		return save(getFile());
	}

	@Override
    public ResourceFileBase save(File file) {
		setError(null);
		
		try {
			writeFile(file, config.saveToString());
		} catch (Exception e) {
			setError(e);
		}
		return this;
	}
	
	@Override
    public Object get(String key) {
		return config.get(key);
	}
	
	@Override
    public boolean getBoolean(String key) {
        return config.getBoolean(key);
    }
    
	@Override
    public boolean getBooleanOr(String key, boolean def) {
        return config.getBoolean(key, def);
    }
    
	@Override
    public int getIntOr(String key, int def) {
        return config.getInt(key, def);
    }
    
	@Override
    public Collection getKeys(boolean deep) {
        return config.getKeys(deep);
    }
    
	@Override
    public long getLongOr(String key, long def) {
        return config.getLong(key, def);
    }
    
	@Override
    public String getStringOr(String key, String def) {
        return config.getString(key, def);
    }

	@Override
    public List getStringList(String key) {
        return config.getStringList(key);
    }
    
	@Override
    public boolean isPresent(String key) {
        return config.isSet(key);
    }
    
	@Override
    public ConfigNode getSection(String key) {
		ConfigurationSection section = config.getConfigurationSection(key);
		return section == null ? null : new ConfigSection(this, section);
	}
	
	@Override
    public ResourceFileBase set(String key, Object value) {
		config.set(key, value);
        return this;
    }
	
	private final void parseReader(Reader reader) throws IOException, InvalidConfigurationException {
        int[] flags = Table.current();
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bufferedReader = flags == null || reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
                if (flags == null) {
                    return;
                }
            }
        }
        config.loadFromString(stringBuilder.toString());
	}
}
