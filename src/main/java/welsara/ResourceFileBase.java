package welsara;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.List;

/** A settings file: ConfigLoader reads it on the proxy, YamlConfig on a game server. A failed load or save keeps its error. */
abstract class ResourceFileBase implements ConfigNode {
    protected final transient ModuleHost host;
    private transient File file;
    private transient Throwable error;

    ResourceFileBase(ModuleHost host) {
        this.host = host;
    }

    public abstract ResourceFileBase load(File file);

    public abstract ResourceFileBase load(InputStream in);

    /** Reads the file again. */
    public ResourceFileBase reload() {
        return load(getFile());
    }

    /** Writes the settings back to the file. */
    public ResourceFileBase save() {
        return save(getFile());
    }

    public abstract ResourceFileBase save(File file);

    @Override
    public abstract Object get(String key);

    @Override
    public abstract boolean getBoolean(String key);

    public abstract boolean getBooleanOr(String key, boolean def);

    public abstract int getIntOr(String key, int def);

    @Override
    public abstract Collection getKeys(boolean deep);

    public abstract long getLongOr(String key, long def);

    public abstract String getStringOr(String key, String def);

    @Override
    public abstract List getStringList(String key);

    public abstract boolean isPresent(String key);

    @Override
    public abstract ConfigNode getSection(String key);

    public abstract ResourceFileBase set(String key, Object value);

    @Override
    public final ResourceFileBase setValue(String key, Object value) {
        return set(key, value);
    }

    @Override
    public final boolean getBooleanOrDefault(String key, boolean def) {
        return getBooleanOr(key, def);
    }

    @Override
    public final int getIntOrDefault(String key, int def) {
        return getIntOr(key, def);
    }

    @Override
    public final long getLongOrDefault(String key, long def) {
        return getLongOr(key, def);
    }

    @Override
    public final String getStringOrDefault(String key, String def) {
        return getStringOr(key, def);
    }

    @Override
    public final boolean isSet(String key) {
        return isPresent(key);
    }

    public final File getFile() {
        return this.file;
    }

    public final void setFile(File file) {
        this.file = file;
    }

    /** What the last load or save failed with, or null. */
    public final Throwable getError() {
        return this.error;
    }

    public final void setError(Throwable error) {
        this.error = error;
    }

    protected final void writeFile(File file, String text) throws IOException {
        Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }

    /** Makes the folder, and copies the resource of that name from the plugin jar into it unless the file is there and replace is false. */
    public static void saveDefault(File folder, String name, boolean replace) {
        folder.mkdirs();
        File target = new File(folder, name);
        if (target.exists() && !replace) {
            return;
        }
        try (InputStream in = ResourceFileBase.class.getClassLoader().getResourceAsStream(name)) {
            if (in != null) {
                target.getParentFile().mkdirs();
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
