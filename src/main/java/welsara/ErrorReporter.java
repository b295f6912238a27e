package welsara;

import java.util.logging.Level;

/** The settings module: the settings the plugin runs with, its debug output and the errors it met. */
final class ErrorReporter extends BaseHandler {
    private transient PluginConfig config;
    private transient Throwable lastError;
    private transient String statusMessage;
    private transient long state;
    private transient boolean freshInstall = true;
    /** The settings file that a reload read anew. */
    private transient ResourceFileBase settings;

    public ErrorReporter(ModuleHost host) {
        super(host);
    }

    /** Builds the settings from the loaded settings file, unless they are built already. */
    @Override
    public void start() {
        if (this.config == null) {
            new PluginConfig(this.context);
        }
    }

    /** Forgets the errors met so far, before a reload. */
    public void shutdown() {
        this.lastError = null;
        this.statusMessage = null;
    }

    public PluginConfig getConfig() {
        return this.config;
    }

    public void setConfig(PluginConfig config) {
        this.config = config;
    }

    /** Keeps the error for the status and logs it. */
    public void report(Throwable t) {
        this.lastError = t;
        this.statusMessage = String.valueOf(t);
        this.context.getLogger().log(Level.WARNING, "An error occurred", t);
    }

    public Throwable getLastError() {
        return this.lastError;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public boolean isDebug() {
        return this.config != null && this.config.isVerbose();
    }

    public boolean isDebug(int level) {
        return isDebug();
    }

    public void debug(Object message) {
        if (isDebug()) {
            this.context.getLogger().info("[debug] " + message);
        }
    }

    public void debug(int level, Object message) {
        if (isDebug(level)) {
            debug(message);
        }
    }

    public void setState(long state) {
        this.state = state;
    }

    /** Whether this server has just written its server id for the first time. */
    public void setFreshInstall(boolean freshInstall) {
        this.freshInstall = freshInstall;
    }

    public void setSettings(ResourceFileBase settings) {
        this.settings = settings;
    }

    /** What tests the database connection after a reload: the database module. */
    public Database getTester() {
        return (Database) this.context.getModule(Database.class);
    }

    public long getState() {
        return this.state;
    }
}
