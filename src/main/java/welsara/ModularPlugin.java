/*
 * Bukkit plugin that hosts the modules. onEnable runs initialize, which unpacks and loads the
 * settings file, creates the modules, indexes them by class, starts them and adds the AuthMe login
 * listener when that plugin is enabled. onDisable runs disableModules, which disables each module,
 * cancels scheduled tasks, clears the host's state and shuts the thread pool down. In between,
 * modules find each other through getModule, which keeps the last result per thread, and run work
 * through the scheduler, event and pool methods; Bukkit senders are wrapped once and cached by
 * name.
 */
package welsara;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** The plugin's main class on a game server (platform 0): the server's twin of WelsaRaBungee. */
public final class ModularPlugin extends JavaPlugin implements ModuleHost {
    /** The settings file in the data folder; its name is hidden, as the proxy's. */
    static final String SETTINGS_FILE = "";
    /** The plugin whose login event LoginListener handles. */
    static final String LOGIN_PLUGIN = "AuthMe";
    protected transient Logger logger;
    /**
     * Starts as the shared empty array, so getModules can be iterated before initialize;
     * disableModules sets it to null.
     */
    private transient BaseHandler[] modules = ModuleHost.NO_MODULES;
    private transient ThreadLocal moduleTracker;
    /**
     * Maps each module's exact class to the module; it is filled before any module starts, so
     * starts may call getModule.
     */
    private transient Map moduleMap;
    private transient long startTime;
    private transient ClassScanner bootstrap = new ClassScanner(this);
    private transient CommandSender2 console;
    private transient ResourceFileBase config;
    private transient CommandRegistry commandRegistry;
    private transient PlayerSource playerSource;
    /**
     * Wrappers of Bukkit senders keyed by sender name; a ConcurrentHashMap, so calls from several
     * threads need no outside lock.
     */
    private transient Map senders = new ConcurrentHashMap();
    private transient ExecutorService executor;

    @Override
    public final void cancelTasks() {
        this.getServer().getScheduler().cancelTasks(this);
    }

    @Override
    public final ResourceFileBase getMainConfig() {
        return this.config;
    }

    @Override
    public final BaseHandler[] createModules() {
        return ModuleFactory.create(this);
    }

    @Override
    public final void disableModules() {
        // Modules are disabled before tasks are cancelled and fields cleared, so a module's
        // disable can still reach the host.
        for (BaseHandler module : this.getModules()) {
            module.disable();
        }
        this.cancelTasks();
        this.modules = null;
        // The message is logged before the logger field is cleared just below; the other order
        // would fail with a NullPointerException.
        this.logger.info(this.getShutdownMessage());
        this.logger = null;
        this.console = null;
        this.moduleMap = null;
        this.moduleTracker = null;

        ExecutorService executor = this.executor;
        if (executor != null) {
            try {
                executor.shutdown();
                // Waits at most five seconds; shutdown interrupts nothing, so tasks still running
                // then finish on their own while the field is cleared anyway.
                executor.awaitTermination(5L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                ErrorHandler.report();
                e.printStackTrace();
            }
        }
        this.executor = null;
    }

    @Override
    public final boolean registerModule(BaseHandler module) {
        // An inactive module returns false at once and takes no role. An active BukkitPlayerSource
        // becomes the player source, an active CommandRegistry becomes the command registry, and a
        // module that is both takes both roles; the result is the module's activity.
        boolean active = module.isActive();
        if (!active) {
            return active;
        }
        if (module instanceof BukkitPlayerSource) {
            this.setPlayerSource((PlayerSource) module);
        }
        if (!(module instanceof CommandRegistry)) {
            return active;
        }
        this.setCommandRegistry((CommandRegistry) module);
        return active;
    }

    @Override
    public final CommandRegistry getCommandRegistry() {
        return this.commandRegistry;
    }

    @Override
    public final BaseHandler getModule(Class type) {
        // If this thread's last result has exactly the requested class, it is returned without a
        // map look-up; otherwise the map result, possibly null, becomes the thread's cached value.
        // Example: two calls for Database on one thread read the map once. Before initialize the
        // tracker is null, so a call then throws a NullPointerException.
        ThreadLocal tracker = this.moduleTracker;
        BaseHandler cached = (BaseHandler) tracker.get();
        if (cached != null && cached.getClass() == type) {
            return cached;
        }
        BaseHandler found = (BaseHandler) this.moduleMap.get(type);
        tracker.set(found);
        return found;
    }

    @Override
    public final int getOnlineCount() {
        // The field is read once into a local, so the null check and the call see the same source;
        // with no source the count is 0.
        PlayerSource playerSource = this.playerSource;
        if (playerSource == null) {
            return 0;
        }
        return playerSource.countPlayers();
    }

    @Override
    public final CommandSender2[] getSenders() {
        PlayerSource playerSource = this.playerSource;
        if (playerSource == null) {
            return CommandSender2.EMPTY;
        }
        return playerSource.getPlayerWrappers();
    }

    @Override
    public final String getShutdownMessage() {
        return "" + this.getVersion() + "";
    }

    @Override
    public final String getStartupMessage() {
        return "" + this.getVersion() + "" + this.getUptime() + "";
    }

    /**
     * Synchronized so two first callers share one pool; after disableModules clears the field, a
     * later call creates a new pool.
     */
    @Override
    public final synchronized ExecutorService getExecutor() {
        ExecutorService executor = this.executor;
        if (executor != null) {
            return executor;
        }
        return this.executor = Executors.newCachedThreadPool(new ThreadFactoryBuilder()
                .setNameFormat("")
                .build());
    }

    @Override
    public final long getUptime() {
        return System.currentTimeMillis() - this.startTime;
    }

    @Override
    public final int getPlatform() {
        return 0;
    }

    @Override
    public final String getVersion() {
        return this.getDescription().getVersion();
    }

    /** Starts as WelsaRaBungee does; then, on a server with AuthMe, listens for its logins. */
    @Override
    public final void initialize() {
        // A failure to copy the default settings file is reported and printed, but start-up goes
        // on to loadConfig regardless.
        try {
            this.extractResource(SETTINGS_FILE);
        } catch (Exception e) {
            ErrorHandler.report();
            e.printStackTrace();
        }

        this.config = this.loadConfig(new File(this.getDataFolder(), SETTINGS_FILE));
        this.startTime = System.currentTimeMillis();
        this.console = this.getSender(this.getServer().getConsoleSender());
        this.logger = this.getLogger();
        this.modules = this.createModules();
        this.moduleMap = new HashMap();
        this.moduleTracker = new ContextLocal(this);

        for (BaseHandler module : this.getModules()) {
            this.moduleMap.put(module.getClass(), module);
        }

        // Modules start only after all are indexed, in the order ModuleFactory sorted them, so any
        // start can find any other module through getModule.
        for (BaseHandler module : this.getModules()) {
            module.start();
        }

        if (this.getServer().getPluginManager().isPluginEnabled(LOGIN_PLUGIN)) {
            this.registerListeners(new LoginListener(this));
        }

        this.logger.info(this.getStartupMessage());
        this.bootstrap.setCacheEnabled(false);
    }

    @Override
    public final ResourceFileBase loadConfig(File file) {
        File parent = file.getParentFile();
        // Missing parent folders are created; if mkdirs fails, the IOException leaves unchecked
        // through sneakyThrow, which throws it itself, so the outer throw only marks that the
        // branch ends.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw sneakyThrow(new IOException("" + parent.getAbsolutePath()));
        }
        return new YamlConfig(this).load(file);
    }

    @Override
    public final void sendConsoleMessage(String message) {
        this.getConsole().sendMessage(message);
    }

    @Override
    public final void onDisable() {
        this.disableModules();
    }

    @Override
    public final void onEnable() {
        this.initialize();
    }

    @Override
    public final void registerListeners(Argument... arguments) {
        // A null array is ignored, and only EventListenerHook arguments are registered with
        // Bukkit, as Listeners; the rest are skipped.
        if (arguments == null) {
            return;
        }
        for (Argument argument : arguments) {
            if (argument instanceof EventListenerHook) {
                this.getServer().getPluginManager().registerEvents((Listener) argument, this);
            }
        }
    }

    @Override
    public final void runAsync(Runnable runnable) {
        // runAsync and submitAsync both use the plugin's own thread pool, while the delayed and
        // repeating async forms use Bukkit's async scheduler.
        this.runOnExecutor(runnable);
    }

    @Override
    public final void runSync(Runnable runnable) {
        // runSync, scheduleDelayed and scheduleRepeating run on the server's main thread through
        // the Bukkit scheduler; delays and periods are in ticks.
        this.getServer().getScheduler().runTask(this, runnable);
    }

    @Override
    public final void runDelayedAsync(Runnable runnable, long delay) {
        this.getServer().getScheduler().runTaskLaterAsynchronously(this, runnable, delay);
    }

    @Override
    public final void runOnExecutor(Runnable runnable) {
        this.getExecutor().execute(runnable);
    }

    @Override
    public final void scheduleDelayed(Runnable runnable, long delay) {
        this.getServer().getScheduler().runTaskLater(this, runnable, delay);
    }

    @Override
    public final void submitAsync(Runnable runnable) {
        this.runOnExecutor(runnable);
    }

    @Override
    public final void runRepeatingAsync(Runnable runnable, long delay, long period) {
        this.getServer().getScheduler().runTaskTimerAsynchronously(this, runnable, delay, period);
    }

    @Override
    public final void scheduleRepeating(Runnable runnable, long delay, long period) {
        this.getServer().getScheduler().runTaskTimer(this, runnable, delay, period);
    }

    @Override
    public final void extractResource(String name) {
        ResourceFileBase.saveDefault(this.getDataFolder(), name, false);
    }

    @Override
    public final void unregisterAllListeners() {
        HandlerList.unregisterAll(this);
    }

    @Override
    public final void unregisterListeners(Argument... arguments) {
        if (arguments == null) {
            return;
        }
        for (Argument argument : arguments) {
            if (argument instanceof EventListenerHook) {
                HandlerList.unregisterAll((Listener) argument);
            }
        }
    }

    @Override
    public final CommandSender2 removeSender(Object source) {
        // Accepts either a Bukkit sender or a wrapper and removes by name, returning the removed
        // wrapper or null; any other type throws IllegalArgumentException.
        if (source instanceof CommandSender) {
            CommandSender sender = (CommandSender) source;
            return (CommandSender2) this.senders.remove(sender.getName());
        }
        if (source instanceof CommandSender2) {
            return (CommandSender2) this.senders.remove(((CommandSender2) source).getName());
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final CommandSender2 getSender(Object source) {
        if (!(source instanceof CommandSender)) {
            if (source instanceof CommandSender2) {
                return (CommandSender2) source;
            }
            throw new IllegalArgumentException();
        }
        CommandSender sender = (CommandSender) source;
        Map senders = this.senders;
        CommandSender2 wrapper = (CommandSender2) senders.get(sender.getName());
        // The cached wrapper is reused only if it wraps this very sender object; a different
        // sender object under a cached name gets a new BukkitSender that replaces the old entry.
        if (wrapper != null && wrapper.getHandle() == sender) {
            return wrapper;
        }
        wrapper = new BukkitSender(this, sender);
        senders.put(sender.getName(), wrapper);
        return wrapper;
    }

    @Override
    public final BaseHandler[] getModules() {
        return this.modules;
    }

    @Override
    public final ClassScanner getBootstrap() {
        return this.bootstrap;
    }

    @Override
    public final CommandSender2 getConsole() {
        return this.console;
    }

    @Override
    public final void setCommandRegistry(CommandRegistry commandRegistry) {
        this.commandRegistry = commandRegistry;
    }

    @Override
    public final PlayerSource getPlayerSource() {
        return this.playerSource;
    }

    @Override
    public final void setPlayerSource(PlayerSource playerSource) {
        this.playerSource = playerSource;
    }

    @Override
    public final Map getSenderMap() {
        return this.senders;
    }

    // Throws the given throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable leaves as it is, checked or not;
        // the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
