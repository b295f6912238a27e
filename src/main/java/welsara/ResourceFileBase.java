package welsara;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/** The plugin's settings file; ConfigLoader reads it on the proxy. */
abstract class ResourceFileBase {
    protected final transient ModuleHost host;
    private transient File file;
    private transient Throwable error;

    ResourceFileBase(ModuleHost host) {
        this.host = host;
    }

    public abstract ResourceFileBase load(File file);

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

    /** Copies the resource of that name from the plugin jar into the folder, unless the file is there and replace is false. */
    public static void saveDefault(File folder, String name, boolean replace) {
        File target = new File(folder, name);
        if (target.exists() && !replace) {
            return;
        }
        try (JarFile jar = new JarFile(ClassScanner.getClassLocation(ResourceFileBase.class))) {
            ZipEntry entry = jar.getEntry(name);
            if (entry == null) {
                return;
            }
            target.getParentFile().mkdirs();
            try (InputStream in = jar.getInputStream(entry)) {
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
