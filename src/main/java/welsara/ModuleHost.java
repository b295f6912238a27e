/*
 * Contract between the modules and the platform plugin: modules use it to find each other, reach
 * senders and the console, and run tasks on the platform's threads. The plugin drives their life
 * cycle through initialize and disableModules. ModularPlugin implements it for the game server.
 */
package welsara;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.logging.Logger;

/** The plugin's host on one platform: its modules, senders, scheduler, listeners and settings file. */
interface ModuleHost {
    /**
     * Shared empty array: the starting module list in ModularPlugin and the array that
     * ModuleFactory's toArray fills.
     */
    BaseHandler[] NO_MODULES = new BaseHandler[0];

    void cancelTasks();

    ResourceFileBase getMainConfig();

    BaseHandler[] createModules();

    void disableModules();

    boolean registerModule(BaseHandler module);

    CommandRegistry getCommandRegistry();

    /**
     * In ModularPlugin the match is on the module's exact class, so asking for a superclass or an
     * interface finds nothing and returns null.
     */
    BaseHandler getModule(Class type);

    String getName();

    int getOnlineCount();

    CommandSender2[] getSenders();

    String getShutdownMessage();

    String getStartupMessage();

    ExecutorService getExecutor();

    long getUptime();

    /** 0 on a game server, 1 on the proxy. */
    int getPlatform();

    String getVersion();

    void initialize();

    boolean isEnabled();

    ResourceFileBase loadConfig(File file);

    void sendConsoleMessage(String message);

    void registerListeners(Argument... arguments);

    void runAsync(Runnable runnable);

    /** Runs the task on the platform's main thread; the proxy has none, so it runs at once. */
    void runSync(Runnable runnable);

    void runDelayedAsync(Runnable runnable, long delay);

    void runOnExecutor(Runnable runnable);

    void scheduleDelayed(Runnable runnable, long delay);

    void submitAsync(Runnable runnable);

    void runRepeatingAsync(Runnable runnable, long delay, long period);

    void scheduleRepeating(Runnable runnable, long delay, long period);

    void extractResource(String name);

    void unregisterAllListeners();

    void unregisterListeners(Argument... arguments);

    CommandSender2 removeSender(Object source);

    CommandSender2 getSender(Object source);

    BaseHandler[] getModules();

    ClassScanner getBootstrap();

    CommandSender2 getConsole();

    void setCommandRegistry(CommandRegistry commandRegistry);

    PlayerSource getPlayerSource();

    void setPlayerSource(PlayerSource playerSource);

    Map getSenderMap();

    Logger getLogger();

    File getDataFolder();
}
