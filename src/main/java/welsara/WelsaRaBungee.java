/*
 * Runs a modular plugin on a BungeeCord proxy. onEnable runs initialize, which extracts and loads
 * the main config, builds the module array, indexes it by exact class and starts each module;
 * onDisable runs disableModules, which disables them, cancels scheduled tasks, drops references
 * and drains the worker pool. Modules reach shared services through the ModuleHost methods: a
 * lazily built cached thread pool, the proxy scheduler with tick-based delays, listener
 * registration limited to StartupListener, and a name-keyed cache of sender wrappers.
 * registerModule wires active modules that supply players or commands into two fields, which the
 * count and sender queries fall back from when unset. Message text comes from a packed table that
 * the static initializer unpacks and decodeString turns into strings on first use, caching each.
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

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.GroupedThreadFactory;

/**
 * Every instance field is transient. Many are filled only in initialize and cleared in
 * disableModules, so their values depend on where the plugin is in that enable/disable cycle.
 */
public final class WelsaRaBungee extends Plugin implements ModuleHost {
    /**
     * Set from the plugin's own logger in initialize and nulled at the end of disableModules.
     */
    protected transient Logger logger;
    /**
     * Starts as the shared empty array, so getModules returns an array rather than null before
     * initialize. disableModules sets it to null, and the loops over getModules would then fail.
     */
    private transient BaseHandler[] modules = ModuleHost.NO_MODULES;
    /**
     * Per-thread single-entry cache for getModule, holding the module last found on that thread.
     * Created in initialize and nulled in disableModules.
     */
    private transient ThreadLocal moduleTracker;
    /**
     * Maps each module's exact runtime class to the module. If two modules share a class, only the
     * later one is kept, since put overwrites.
     */
    private transient Map moduleMap;
    /**
     * Wall-clock milliseconds recorded in initialize. It is zero until then, so getUptime called
     * before initialize returns the raw current time.
     */
    private transient long startTime;
    /**
     * Created with the instance, so it exists before initialize; initialize turns its cache off as
     * its last step.
     */
    private transient ClassScanner bootstrap = new ClassScanner(this);
    /**
     * Wrapper for the proxy console. It is obtained through getSender in initialize, so it also
     * sits in the senders map under the console's name.
     */
    private transient CommandSender2 console;
    private transient ResourceFileBase config;
    /**
     * Set by registerModule from an active module. It stays null until one qualifies, and a later
     * qualifying module replaces an earlier one.
     */
    private transient CommandRegistry commandRegistry;
    /**
     * Set by registerModule. While it is null, getOnlineCount reports 0 and getSenders reports no
     * senders.
     */
    private transient PlayerSource playerSource;
    /**
     * Sender wrappers keyed by CommandSender name. It is a concurrent map, so get, put and remove
     * from different threads need no outside lock.
     */
    private transient Map senders = new ConcurrentHashMap();
    /**
     * Built lazily by getExecutor; disableModules shuts it down and nulls it.
     */
    private transient ExecutorService executor;
    /**
     * Static, so one value is shared by every instance loaded by this class loader; the static
     * initializer resets it to null.
     */
    private static transient String prefix;
    /**
     * Packed string table built once by the static initializer; decodeString indexes it with a
     * slot derived from its first argument.
     */
    private static final transient String[] encodedStrings;
    /**
     * Per-slot cache of decoded strings, the same length as the table. A null slot means that
     * entry has not been decoded yet.
     */
    private static final transient String[] decodedStrings;

    static {
        // Eight slots, pre-filled so that any slot the unpacking loop does not reach holds a
        // string rather than null.
        String[] strings = new String[8];
        java.util.Arrays.fill(strings, "");
        int count = 0;
        setPrefix((String) null);

        // Unpacks the length-prefixed string table, first part keyed with 68, second with 97
        String data = "";
        int dataLength = data.length();
        // The first piece's length comes from this constant. Every later length is read from the
        // char that follows the previous piece.
        char partLength = '\u0017';
        // Starts at -1 because each round increments before reading, so the first piece begins at
        // offset 0.
        int position = -1;
        int key = 68;
        boolean secondPart = false;
        // Each round decodes one piece and stores it in the next slot. When a part is used up, the
        // loop either switches to the second part or, if it is already in it, stops.
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven chars and is XORed with the part's key. With key
                // 68, index 0 and index 7 both use 68 ^ 110 = 42.
                switch (index % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 64;
                        break;
                    case 2:
                        mask = 8;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                // XOR is its own inverse, so the same key-and-mask sequence both packs and unpacks
                // a char.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal strings share one instance. count picks the next slot, so the
            // packed data must hold no more pieces than the eight slots.
            strings[count++] = new String(chars).intern();
            // Moves to the char just after the piece; if present, that char holds the next piece's
            // length.
            position += partLength;
            if (position < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            // Switches to the second part: its first piece is 10 chars long and uses key 97, and
            // position resets to -1 so the next increment lands on offset 0.
            data = "";
            dataLength = data.length();
            partLength = '\n';
            position = -1;
            key = 97;
            secondPart = true;
        }
        // Both fields are final, so they are assigned once after unpacking; every slot of the
        // decoded cache starts as null.
        encodedStrings = strings;
        decodedStrings = new String[8];
    }

    /**
     * Cancels every task this plugin scheduled through the proxy scheduler, including those from
     * scheduleDelayed and scheduleRepeating. The executor pool is handled separately in
     * disableModules.
     */
    @Override
    public final void cancelTasks() {
        this.getProxy().getScheduler().cancel(this);
    }

    @Override
    public final ResourceFileBase getMainConfig() {
        return this.config;
    }

    /**
     * Delegates to ModuleFactory, passing this host; initialize calls it once per enable.
     */
    @Override
    public final BaseHandler[] createModules() {
        return ModuleFactory.create(this);
    }

    @Override
    public final void disableModules() {
        // Modules are disabled first, while the logger, console, module map and executor are all
        // still set, so their disable code can still reach host services.
        for (BaseHandler module : this.getModules()) {
            module.disable();
        }
        // Scheduler tasks are cancelled after the modules disable, so a task a module schedules
        // while disabling is cancelled too.
        this.cancelTasks();
        this.modules = null;
        // The shutdown message is logged before the next line nulls the logger; swapping these two
        // lines would throw NullPointerException.
        this.logger.info(this.getShutdownMessage());
        this.logger = null;
        this.console = null;
        this.moduleMap = null;
        this.moduleTracker = null;

        // Read once into a local so that the null check and the shutdown use the same reference.
        ExecutorService executor = this.executor;
        if (executor != null) {
            try {
                executor.shutdown();
                // shutdown lets queued and running tasks finish, and the wait is capped at five
                // seconds. Tasks still running after that are left to run, because shutdownNow is
                // not called.
                executor.awaitTermination(5L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt during the wait is reported and printed, and the method still goes
                // on to drop the executor reference.
                ErrorHandler.report();
                e.printStackTrace();
            }
        }
        // Cleared even if termination timed out, so a later getExecutor call builds a fresh pool.
        this.executor = null;
    }

    /**
     * The result is just the module's active flag. An inactive module is returned on early without
     * being wired into either field.
     */
    @Override
    public final boolean registerModule(BaseHandler module) {
        boolean active = module.isActive();
        if (!active) {
            return active;
        }
        // These are two independent checks, so a module that is both a player source and a command
        // registry fills both fields.
        if (module instanceof BungeePlayerSource) {
            this.setPlayerSource((PlayerSource) module);
        }
        if (!(module instanceof ProxyCommandRegistry)) {
            return active;
        }
        this.setCommandRegistry((CommandRegistry) module);
        return active;
    }

    @Override
    public final CommandRegistry getCommandRegistry() {
        return this.commandRegistry;
    }

    /**
     * Needs initialize to have run: the tracker and the map are null before it and after
     * disableModules.
     */
    @Override
    public final BaseHandler getModule(Class type) {
        ThreadLocal tracker = this.moduleTracker;
        BaseHandler cached = (BaseHandler) tracker.get();
        // Hits only on an exact class match, mirroring how moduleMap is keyed by getClass(). A
        // subclass or interface type never hits the cache, and it never hits the map either.
        if (cached != null && cached.getClass() == type) {
            return cached;
        }
        // A miss stores the map's answer, even null, as this thread's cached module. Alternating
        // lookups of two types on one thread therefore go to the map every time.
        BaseHandler found = (BaseHandler) this.moduleMap.get(type);
        tracker.set(found);
        return found;
    }

    @Override
    public final String getName() {
        return this.getDescription().getName();
    }

    @Override
    public final int getOnlineCount() {
        // Read into a local so the null check and the call use the same value, even if
        // setPlayerSource runs in between.
        PlayerSource playerSource = this.playerSource;
        if (playerSource == null) {
            return 0;
        }
        return playerSource.countPlayers();
    }

    @Override
    public final CommandSender2[] getSenders() {
        // Falls back to the shared empty array rather than null when no player source is
        // registered.
        PlayerSource playerSource = this.playerSource;
        if (playerSource == null) {
            return CommandSender2.EMPTY;
        }
        return playerSource.getPlayerWrappers();
    }

    /**
     * Joins the plugin description's version with the table entry in slot 6, since 5653 = 0x1615
     * and 0x1615 ^ 0x1613 = 6.
     */
    @Override
    public final String getShutdownMessage() {
        return "" + getVersion() + decodeString(5653, 18905);
    }

    /**
     * Slots 0 and 4 surround the uptime in milliseconds. initialize calls this right after
     * starting the modules, so the figure covers module creation and start.
     */
    @Override
    public final String getStartupMessage() {
        return "" + getVersion() + decodeString(5651, -20763) + getUptime() + decodeString(5655, -28383);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each build a pool. After
     * the first call it returns the same pool until disableModules clears it.
     */
    @Override
    public final synchronized ExecutorService getExecutor() {
        ExecutorService executor = this.executor;
        if (executor != null) {
            return executor;
        }
        // A cached pool reuses idle threads and adds one when none is free. Guava's builder names
        // threads with the format from slot 7 and hands creation to the proxy's
        // GroupedThreadFactory, built for this plugin with the name from slot 5.
        return this.executor = Executors.newCachedThreadPool(new ThreadFactoryBuilder()
                .setNameFormat(decodeString(5652, -32491))
                .setThreadFactory(new GroupedThreadFactory(this, decodeString(5654, 5954)))
                .build());
    }

    /**
     * Milliseconds since initialize recorded startTime, measured on the wall clock, so it shifts
     * if the system clock is changed.
     */
    @Override
    public final long getUptime() {
        return System.currentTimeMillis() - this.startTime;
    }

    @Override
    public final int getPlatform() {
        return 1;
    }

    @Override
    public final String getVersion() {
        return this.getDescription().getVersion();
    }

    @Override
    public final void initialize() {
        try {
            // Copies the resource named in slot 3 (5648 ^ 0x1613 = 3) into the data folder. Any
            // exception is reported and printed, and start-up carries on to loading.
            this.extractResource(decodeString(5648, -23166));
        } catch (Exception e) {
            ErrorHandler.report();
            e.printStackTrace();
        }

        // Loads that same name from the data folder, so the copy extracted just above is what gets
        // read; loadConfig also creates the folder if it is missing.
        this.config = this.loadConfig(new File(this.getDataFolder(), decodeString(5648, -23166)));
        // Taken before the modules are built, so the uptime in the startup message spans module
        // creation and start.
        this.startTime = System.currentTimeMillis();
        // Goes through getSender, so the console wrapper is also cached in the senders map.
        this.console = this.getSender(this.getProxy().getConsole());
        this.logger = this.getLogger();
        this.modules = this.createModules();
        // The map and tracker are created before any module starts, so getModule already works
        // from inside a module's start.
        this.moduleMap = new HashMap();
        this.moduleTracker = new ThreadLocalHolder(this);

        // Every module is indexed before any is started, so a module's start can also find modules
        // that come later in the array.
        for (BaseHandler module : this.getModules()) {
            this.moduleMap.put(module.getClass(), module);
        }

        for (BaseHandler module : this.getModules()) {
            module.start();
        }

        this.logger.info(this.getStartupMessage());
        // Turned off only after everything has started and the startup message is logged.
        this.bootstrap.setCacheEnabled(false);
    }

    /**
     * Reports true at every point, whether or not initialize has run or disableModules has cleared
     * the fields.
     */
    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final ResourceFileBase loadConfig(File file) {
        // getParentFile is null for a bare file name, in which case no folder is made. The exists
        // check keeps mkdirs from running on a folder that is already there, where it would return
        // false.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            // sneakyThrow raises the checked IOException without a throws clause; the throw
            // keyword only tells the compiler this line never returns. The message is slot 2
            // followed by the folder path.
            throw sneakyThrow(new IOException(decodeString(5649, 9119) + parent.getAbsolutePath()));
        }
        // A new ConfigLoader is built for each call, bound to this host.
        return new ConfigLoader(this).load(file);
    }

    @Override
    public final void sendConsoleMessage(String message) {
        // Needs initialize to have run first, since console is null before it and after
        // disableModules.
        this.getConsole().sendMessage(message);
    }

    /**
     * Proxy shutdown hook, mapped straight onto disableModules.
     */
    public final void onDisable() {
        this.disableModules();
    }

    /**
     * Proxy start hook, mapped straight onto initialize.
     */
    public final void onEnable() {
        this.initialize();
    }

    /**
     * A null array is ignored. Elements that are not StartupListener, null included, are skipped
     * without error.
     */
    @Override
    public final void registerListeners(Argument... arguments) {
        if (arguments == null) {
            return;
        }
        for (Argument argument : arguments) {
            if (argument instanceof StartupListener) {
                this.getProxy().getPluginManager().registerListener(this, (StartupListener) argument);
            }
        }
    }

    /**
     * Identical to submitAsync: the task goes straight to the executor, which is built if needed.
     */
    @Override
    public final void runAsync(Runnable runnable) {
        this.runOnExecutor(runnable);
    }

    /**
     * Runs on the caller's thread and finishes before returning; nothing is handed to the proxy
     * scheduler.
     */
    @Override
    public final void runSync(Runnable runnable) {
        runnable.run();
    }

    @Override
    public final void runDelayedAsync(Runnable runnable, long delay) {
        this.scheduleDelayed(runnable, delay);
    }

    /**
     * Goes through getExecutor, so the first task after start or after disableModules builds the
     * pool.
     */
    @Override
    public final void runOnExecutor(Runnable runnable) {
        this.getExecutor().execute(runnable);
    }

    /**
     * The delay counts 50 ms ticks, so a delay of 20 becomes 1000 ms. It runs on the proxy
     * scheduler, so cancelTasks can cancel it.
     */
    @Override
    public final void scheduleDelayed(Runnable runnable, long delay) {
        this.getProxy().getScheduler().schedule(this, runnable, delay * 50L, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void submitAsync(Runnable runnable) {
        this.runOnExecutor(runnable);
    }

    @Override
    public final void runRepeatingAsync(Runnable runnable, long delay, long period) {
        this.scheduleRepeating(runnable, delay, period);
    }

    /**
     * Both delay and period are in 50 ms ticks: a delay of 0 and a period of 20 run at once and
     * then every 1000 ms.
     */
    @Override
    public final void scheduleRepeating(Runnable runnable, long delay, long period) {
        this.getProxy().getScheduler().schedule(this, runnable, delay * 50L, period * 50L, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void extractResource(String name) {
        ResourceFileBase.saveDefault(this.getDataFolder(), name, false);
    }

    /**
     * Removes every listener the proxy holds for this plugin, including ones not added through
     * registerListeners.
     */
    @Override
    public final void unregisterAllListeners() {
        this.getProxy().getPluginManager().unregisterListeners(this);
    }

    /**
     * Mirrors registerListeners: a null array is ignored and non-StartupListener elements are
     * skipped.
     */
    @Override
    public final void unregisterListeners(Argument... arguments) {
        if (arguments == null) {
            return;
        }
        for (Argument argument : arguments) {
            if (argument instanceof StartupListener) {
                this.getProxy().getPluginManager().unregisterListener((StartupListener) argument);
            }
        }
    }

    /**
     * Removes by name only, so it also drops a wrapper whose handle is a different object with the
     * same name. Returns null when nothing was stored; null or other types throw
     * IllegalArgumentException.
     */
    @Override
    public final CommandSender2 removeSender(Object source) {
        if (source instanceof CommandSender) {
            CommandSender sender = (CommandSender) source;
            return (CommandSender2) this.senders.remove(sender.getName());
        }
        if (source instanceof CommandSender2) {
            return (CommandSender2) this.senders.remove(((CommandSender2) source).getName());
        }
        throw new IllegalArgumentException();
    }

    /**
     * A CommandSender2 that is not a CommandSender comes back unchanged and is not cached.
     * Anything else that is not a CommandSender, null included, throws IllegalArgumentException.
     */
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
        // The cached wrapper is reused only if it wraps this very object. A new sender object
        // under an existing name gets a fresh BungeeSender, which replaces the old entry.
        if (wrapper != null && wrapper.getHandle() == sender) {
            return wrapper;
        }
        wrapper = new BungeeSender(this, sender);
        senders.put(sender.getName(), wrapper);
        return wrapper;
    }

    /**
     * Returns the live array, not a copy, and returns null after disableModules.
     */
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

    /**
     * Returns the live map, so any change a caller makes shows up in getSender and removeSender.
     */
    @Override
    public final Map getSenderMap() {
        return this.senders;
    }

    /**
     * Static setter, so the value is shared across every instance and survives disable and enable.
     */
    public static final void setPrefix(String prefix) {
        WelsaRaBungee.prefix = prefix;
    }

    public static final String getPrefix() {
        return prefix;
    }

    // Throws the given throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is, whatever its
        // type; no value is ever returned.
        throw (T) thrown;
    }

    // Decodes an entry of the string table on first use and caches it
    private static java.lang.String decodeString(int seedInput, int operationCode) {
        // Finds the table slot by XOR with 0x1613: 5648 = 0x1610 gives slot 3, and 5653 = 0x1615
        // gives slot 6. Any result outside 0 to 7 would index past the eight-slot table.
        int lookupHash = (seedInput ^ 0x1613) & 0xFFFF;
        java.lang.String identifier = encodedStrings[lookupHash];
        // Each slot is decoded once. toCharArray returns a copy, so the packed table itself is
        // never changed.
        if (decodedStrings[lookupHash] == null) {
            char[] characterArray = identifier.toCharArray();
            int shiftOffset;
            // The shift comes from a 256-entry lookup on the low byte of the first packed char. An
            // empty string uses entry 0, and only a low byte of 0xff reaches the default.
            switch (characterArray.length == 0 ? 0 : ((int) characterArray[(int) 0x0]) & 0xFF) {
                case 0x0: {
                    shiftOffset = 0xd5;
                    break;
                }
                case 0x1: {
                    shiftOffset = 0xa4;
                    break;
                }
                case 0x2: {
                    shiftOffset = 0x2a;
                    break;
                }
                case 0x3: {
                    shiftOffset = 0x11;
                    break;
                }
                case 0x4: {
                    shiftOffset = 0xd4;
                    break;
                }
                case 0x5: {
                    shiftOffset = 0x57;
                    break;
                }
                case 0x6: {
                    shiftOffset = 0xf;
                    break;
                }
                case 0x7: {
                    shiftOffset = 0x36;
                    break;
                }
                case 0x8: {
                    shiftOffset = 0x9b;
                    break;
                }
                case 0x9: {
                    shiftOffset = 0xa;
                    break;
                }
                case 0xa: {
                    shiftOffset = 0xc8;
                    break;
                }
                case 0xb: {
                    shiftOffset = 0x64;
                    break;
                }
                case 0xc: {
                    shiftOffset = 0xdd;
                    break;
                }
                case 0xd: {
                    shiftOffset = 0x0;
                    break;
                }
                case 0xe: {
                    shiftOffset = 0x7b;
                    break;
                }
                case 0xf: {
                    shiftOffset = 0xd3;
                    break;
                }
                case 0x10: {
                    shiftOffset = 0xfb;
                    break;
                }
                case 0x11: {
                    shiftOffset = 0xcb;
                    break;
                }
                case 0x12: {
                    shiftOffset = 0xa7;
                    break;
                }
                case 0x13: {
                    shiftOffset = 0x32;
                    break;
                }
                case 0x14: {
                    shiftOffset = 0xb6;
                    break;
                }
                case 0x15: {
                    shiftOffset = 0x18;
                    break;
                }
                case 0x16: {
                    shiftOffset = 0x6e;
                    break;
                }
                case 0x17: {
                    shiftOffset = 0x19;
                    break;
                }
                case 0x18: {
                    shiftOffset = 0xb9;
                    break;
                }
                case 0x19: {
                    shiftOffset = 0x23;
                    break;
                }
                case 0x1a: {
                    shiftOffset = 0x5;
                    break;
                }
                case 0x1b: {
                    shiftOffset = 0xd9;
                    break;
                }
                case 0x1c: {
                    shiftOffset = 0x62;
                    break;
                }
                case 0x1d: {
                    shiftOffset = 0x2f;
                    break;
                }
                case 0x1e: {
                    shiftOffset = 0x88;
                    break;
                }
                case 0x1f: {
                    shiftOffset = 0x37;
                    break;
                }
                case 0x20: {
                    shiftOffset = 0x4c;
                    break;
                }
                case 0x21: {
                    shiftOffset = 0xa5;
                    break;
                }
                case 0x22: {
                    shiftOffset = 0x49;
                    break;
                }
                case 0x23: {
                    shiftOffset = 0x51;
                    break;
                }
                case 0x24: {
                    shiftOffset = 0x78;
                    break;
                }
                case 0x25: {
                    shiftOffset = 0xb;
                    break;
                }
                case 0x26: {
                    shiftOffset = 0xfe;
                    break;
                }
                case 0x27: {
                    shiftOffset = 0xf1;
                    break;
                }
                case 0x28: {
                    shiftOffset = 0x6b;
                    break;
                }
                case 0x29: {
                    shiftOffset = 0x9d;
                    break;
                }
                case 0x2a: {
                    shiftOffset = 0x44;
                    break;
                }
                case 0x2b: {
                    shiftOffset = 0xdf;
                    break;
                }
                case 0x2c: {
                    shiftOffset = 0xe2;
                    break;
                }
                case 0x2d: {
                    shiftOffset = 0xda;
                    break;
                }
                case 0x2e: {
                    shiftOffset = 0xd7;
                    break;
                }
                case 0x2f: {
                    shiftOffset = 0x20;
                    break;
                }
                case 0x30: {
                    shiftOffset = 0x84;
                    break;
                }
                case 0x31: {
                    shiftOffset = 0x41;
                    break;
                }
                case 0x32: {
                    shiftOffset = 0x90;
                    break;
                }
                case 0x33: {
                    shiftOffset = 0xb1;
                    break;
                }
                case 0x34: {
                    shiftOffset = 0x69;
                    break;
                }
                case 0x35: {
                    shiftOffset = 0x61;
                    break;
                }
                case 0x36: {
                    shiftOffset = 0x60;
                    break;
                }
                case 0x37: {
                    shiftOffset = 0xbd;
                    break;
                }
                case 0x38: {
                    shiftOffset = 0xb5;
                    break;
                }
                case 0x39: {
                    shiftOffset = 0x26;
                    break;
                }
                case 0x3a: {
                    shiftOffset = 0xe9;
                    break;
                }
                case 0x3b: {
                    shiftOffset = 0x46;
                    break;
                }
                case 0x3c: {
                    shiftOffset = 0x93;
                    break;
                }
                case 0x3d: {
                    shiftOffset = 0xaf;
                    break;
                }
                case 0x3e: {
                    shiftOffset = 0x7a;
                    break;
                }
                case 0x3f: {
                    shiftOffset = 0x4e;
                    break;
                }
                case 0x40: {
                    shiftOffset = 0x99;
                    break;
                }
                case 0x41: {
                    shiftOffset = 0xf5;
                    break;
                }
                case 0x42: {
                    shiftOffset = 0xf8;
                    break;
                }
                case 0x43: {
                    shiftOffset = 0xc4;
                    break;
                }
                case 0x44: {
                    shiftOffset = 0xed;
                    break;
                }
                case 0x45: {
                    shiftOffset = 0x39;
                    break;
                }
                case 0x46: {
                    shiftOffset = 0xe;
                    break;
                }
                case 0x47: {
                    shiftOffset = 0xac;
                    break;
                }
                case 0x48: {
                    shiftOffset = 0xc1;
                    break;
                }
                case 0x49: {
                    shiftOffset = 0x55;
                    break;
                }
                case 0x4a: {
                    shiftOffset = 0xe0;
                    break;
                }
                case 0x4b: {
                    shiftOffset = 0x54;
                    break;
                }
                case 0x4c: {
                    shiftOffset = 0xeb;
                    break;
                }
                case 0x4d: {
                    shiftOffset = 0x14;
                    break;
                }
                case 0x4e: {
                    shiftOffset = 0xf6;
                    break;
                }
                case 0x4f: {
                    shiftOffset = 0x6a;
                    break;
                }
                case 0x50: {
                    shiftOffset = 0xcc;
                    break;
                }
                case 0x51: {
                    shiftOffset = 0xdb;
                    break;
                }
                case 0x52: {
                    shiftOffset = 0xc2;
                    break;
                }
                case 0x53: {
                    shiftOffset = 0xb4;
                    break;
                }
                case 0x54: {
                    shiftOffset = 0x13;
                    break;
                }
                case 0x55: {
                    shiftOffset = 0x73;
                    break;
                }
                case 0x56: {
                    shiftOffset = 0x8f;
                    break;
                }
                case 0x57: {
                    shiftOffset = 0xb3;
                    break;
                }
                case 0x58: {
                    shiftOffset = 0xc9;
                    break;
                }
                case 0x59: {
                    shiftOffset = 0xbb;
                    break;
                }
                case 0x5a: {
                    shiftOffset = 0xa6;
                    break;
                }
                case 0x5b: {
                    shiftOffset = 0x38;
                    break;
                }
                case 0x5c: {
                    shiftOffset = 0xe7;
                    break;
                }
                case 0x5d: {
                    shiftOffset = 0x5e;
                    break;
                }
                case 0x5e: {
                    shiftOffset = 0x30;
                    break;
                }
                case 0x5f: {
                    shiftOffset = 0xff;
                    break;
                }
                case 0x60: {
                    shiftOffset = 0x47;
                    break;
                }
                case 0x61: {
                    shiftOffset = 0x96;
                    break;
                }
                case 0x62: {
                    shiftOffset = 0x4f;
                    break;
                }
                case 0x63: {
                    shiftOffset = 0x2d;
                    break;
                }
                case 0x64: {
                    shiftOffset = 0x50;
                    break;
                }
                case 0x65: {
                    shiftOffset = 0xd;
                    break;
                }
                case 0x66: {
                    shiftOffset = 0xad;
                    break;
                }
                case 0x67: {
                    shiftOffset = 0x27;
                    break;
                }
                case 0x68: {
                    shiftOffset = 0xe3;
                    break;
                }
                case 0x69: {
                    shiftOffset = 0xb2;
                    break;
                }
                case 0x6a: {
                    shiftOffset = 0x17;
                    break;
                }
                case 0x6b: {
                    shiftOffset = 0xae;
                    break;
                }
                case 0x6c: {
                    shiftOffset = 0x8e;
                    break;
                }
                case 0x6d: {
                    shiftOffset = 0x71;
                    break;
                }
                case 0x6e: {
                    shiftOffset = 0x91;
                    break;
                }
                case 0x6f: {
                    shiftOffset = 0xa3;
                    break;
                }
                case 0x70: {
                    shiftOffset = 0xf0;
                    break;
                }
                case 0x71: {
                    shiftOffset = 0x25;
                    break;
                }
                case 0x72: {
                    shiftOffset = 0x6f;
                    break;
                }
                case 0x73: {
                    shiftOffset = 0x81;
                    break;
                }
                case 0x74: {
                    shiftOffset = 0xb8;
                    break;
                }
                case 0x75: {
                    shiftOffset = 0x5a;
                    break;
                }
                case 0x76: {
                    shiftOffset = 0xfd;
                    break;
                }
                case 0x77: {
                    shiftOffset = 0xce;
                    break;
                }
                case 0x78: {
                    shiftOffset = 0x6c;
                    break;
                }
                case 0x79: {
                    shiftOffset = 0x82;
                    break;
                }
                case 0x7a: {
                    shiftOffset = 0xa0;
                    break;
                }
                case 0x7b: {
                    shiftOffset = 0x1f;
                    break;
                }
                case 0x7c: {
                    shiftOffset = 0x4a;
                    break;
                }
                case 0x7d: {
                    shiftOffset = 0xcd;
                    break;
                }
                case 0x7e: {
                    shiftOffset = 0xc6;
                    break;
                }
                case 0x7f: {
                    shiftOffset = 0x9;
                    break;
                }
                case 0x80: {
                    shiftOffset = 0xd2;
                    break;
                }
                case 0x81: {
                    shiftOffset = 0x40;
                    break;
                }
                case 0x82: {
                    shiftOffset = 0xca;
                    break;
                }
                case 0x83: {
                    shiftOffset = 0x7d;
                    break;
                }
                case 0x84: {
                    shiftOffset = 0x5b;
                    break;
                }
                case 0x85: {
                    shiftOffset = 0x21;
                    break;
                }
                case 0x86: {
                    shiftOffset = 0x74;
                    break;
                }
                case 0x87: {
                    shiftOffset = 0x2;
                    break;
                }
                case 0x88: {
                    shiftOffset = 0x31;
                    break;
                }
                case 0x89: {
                    shiftOffset = 0x53;
                    break;
                }
                case 0x8a: {
                    shiftOffset = 0x70;
                    break;
                }
                case 0x8b: {
                    shiftOffset = 0xb0;
                    break;
                }
                case 0x8c: {
                    shiftOffset = 0x34;
                    break;
                }
                case 0x8d: {
                    shiftOffset = 0x3c;
                    break;
                }
                case 0x8e: {
                    shiftOffset = 0x80;
                    break;
                }
                case 0x8f: {
                    shiftOffset = 0x65;
                    break;
                }
                case 0x90: {
                    shiftOffset = 0x94;
                    break;
                }
                case 0x91: {
                    shiftOffset = 0x1;
                    break;
                }
                case 0x92: {
                    shiftOffset = 0x12;
                    break;
                }
                case 0x93: {
                    shiftOffset = 0x22;
                    break;
                }
                case 0x94: {
                    shiftOffset = 0xf3;
                    break;
                }
                case 0x95: {
                    shiftOffset = 0x7f;
                    break;
                }
                case 0x96: {
                    shiftOffset = 0x87;
                    break;
                }
                case 0x97: {
                    shiftOffset = 0x7e;
                    break;
                }
                case 0x98: {
                    shiftOffset = 0xb7;
                    break;
                }
                case 0x99: {
                    shiftOffset = 0x3f;
                    break;
                }
                case 0x9a: {
                    shiftOffset = 0xf7;
                    break;
                }
                case 0x9b: {
                    shiftOffset = 0xd8;
                    break;
                }
                case 0x9c: {
                    shiftOffset = 0x98;
                    break;
                }
                case 0x9d: {
                    shiftOffset = 0x1c;
                    break;
                }
                case 0x9e: {
                    shiftOffset = 0xd1;
                    break;
                }
                case 0x9f: {
                    shiftOffset = 0x8d;
                    break;
                }
                case 0xa0: {
                    shiftOffset = 0x15;
                    break;
                }
                case 0xa1: {
                    shiftOffset = 0xc0;
                    break;
                }
                case 0xa2: {
                    shiftOffset = 0xab;
                    break;
                }
                case 0xa3: {
                    shiftOffset = 0xba;
                    break;
                }
                case 0xa4: {
                    shiftOffset = 0x1d;
                    break;
                }
                case 0xa5: {
                    shiftOffset = 0x5f;
                    break;
                }
                case 0xa6: {
                    shiftOffset = 0x9e;
                    break;
                }
                case 0xa7: {
                    shiftOffset = 0xde;
                    break;
                }
                case 0xa8: {
                    shiftOffset = 0x33;
                    break;
                }
                case 0xa9: {
                    shiftOffset = 0x58;
                    break;
                }
                case 0xaa: {
                    shiftOffset = 0xc5;
                    break;
                }
                case 0xab: {
                    shiftOffset = 0x86;
                    break;
                }
                case 0xac: {
                    shiftOffset = 0x95;
                    break;
                }
                case 0xad: {
                    shiftOffset = 0x97;
                    break;
                }
                case 0xae: {
                    shiftOffset = 0x79;
                    break;
                }
                case 0xaf: {
                    shiftOffset = 0x4;
                    break;
                }
                case 0xb0: {
                    shiftOffset = 0x8c;
                    break;
                }
                case 0xb1: {
                    shiftOffset = 0xe5;
                    break;
                }
                case 0xb2: {
                    shiftOffset = 0x92;
                    break;
                }
                case 0xb3: {
                    shiftOffset = 0xf4;
                    break;
                }
                case 0xb4: {
                    shiftOffset = 0xf2;
                    break;
                }
                case 0xb5: {
                    shiftOffset = 0xf9;
                    break;
                }
                case 0xb6: {
                    shiftOffset = 0x2c;
                    break;
                }
                case 0xb7: {
                    shiftOffset = 0x9f;
                    break;
                }
                case 0xb8: {
                    shiftOffset = 0xd0;
                    break;
                }
                case 0xb9: {
                    shiftOffset = 0xbe;
                    break;
                }
                case 0xba: {
                    shiftOffset = 0x7c;
                    break;
                }
                case 0xbb: {
                    shiftOffset = 0xbc;
                    break;
                }
                case 0xbc: {
                    shiftOffset = 0xaa;
                    break;
                }
                case 0xbd: {
                    shiftOffset = 0x6d;
                    break;
                }
                case 0xbe: {
                    shiftOffset = 0xdc;
                    break;
                }
                case 0xbf: {
                    shiftOffset = 0xee;
                    break;
                }
                case 0xc0: {
                    shiftOffset = 0x4b;
                    break;
                }
                case 0xc1: {
                    shiftOffset = 0xe8;
                    break;
                }
                case 0xc2: {
                    shiftOffset = 0x2b;
                    break;
                }
                case 0xc3: {
                    shiftOffset = 0xc3;
                    break;
                }
                case 0xc4: {
                    shiftOffset = 0x10;
                    break;
                }
                case 0xc5: {
                    shiftOffset = 0x1e;
                    break;
                }
                case 0xc6: {
                    shiftOffset = 0xef;
                    break;
                }
                case 0xc7: {
                    shiftOffset = 0x56;
                    break;
                }
                case 0xc8: {
                    shiftOffset = 0x67;
                    break;
                }
                case 0xc9: {
                    shiftOffset = 0xfc;
                    break;
                }
                case 0xca: {
                    shiftOffset = 0x77;
                    break;
                }
                case 0xcb: {
                    shiftOffset = 0x72;
                    break;
                }
                case 0xcc: {
                    shiftOffset = 0x29;
                    break;
                }
                case 0xcd: {
                    shiftOffset = 0xfa;
                    break;
                }
                case 0xce: {
                    shiftOffset = 0x8b;
                    break;
                }
                case 0xcf: {
                    shiftOffset = 0x3;
                    break;
                }
                case 0xd0: {
                    shiftOffset = 0xc;
                    break;
                }
                case 0xd1: {
                    shiftOffset = 0x3e;
                    break;
                }
                case 0xd2: {
                    shiftOffset = 0x9a;
                    break;
                }
                case 0xd3: {
                    shiftOffset = 0x16;
                    break;
                }
                case 0xd4: {
                    shiftOffset = 0x42;
                    break;
                }
                case 0xd5: {
                    shiftOffset = 0x83;
                    break;
                }
                case 0xd6: {
                    shiftOffset = 0xe1;
                    break;
                }
                case 0xd7: {
                    shiftOffset = 0x52;
                    break;
                }
                case 0xd8: {
                    shiftOffset = 0x6;
                    break;
                }
                case 0xd9: {
                    shiftOffset = 0x8;
                    break;
                }
                case 0xda: {
                    shiftOffset = 0x2e;
                    break;
                }
                case 0xdb: {
                    shiftOffset = 0x8a;
                    break;
                }
                case 0xdc: {
                    shiftOffset = 0xcf;
                    break;
                }
                case 0xdd: {
                    shiftOffset = 0x24;
                    break;
                }
                case 0xde: {
                    shiftOffset = 0x76;
                    break;
                }
                case 0xdf: {
                    shiftOffset = 0xe6;
                    break;
                }
                case 0xe0: {
                    shiftOffset = 0x89;
                    break;
                }
                case 0xe1: {
                    shiftOffset = 0x1a;
                    break;
                }
                case 0xe2: {
                    shiftOffset = 0xea;
                    break;
                }
                case 0xe3: {
                    shiftOffset = 0x3d;
                    break;
                }
                case 0xe4: {
                    shiftOffset = 0x35;
                    break;
                }
                case 0xe5: {
                    shiftOffset = 0xa2;
                    break;
                }
                case 0xe6: {
                    shiftOffset = 0x66;
                    break;
                }
                case 0xe7: {
                    shiftOffset = 0x48;
                    break;
                }
                case 0xe8: {
                    shiftOffset = 0x68;
                    break;
                }
                case 0xe9: {
                    shiftOffset = 0x85;
                    break;
                }
                case 0xea: {
                    shiftOffset = 0xc7;
                    break;
                }
                case 0xeb: {
                    shiftOffset = 0x75;
                    break;
                }
                case 0xec: {
                    shiftOffset = 0x63;
                    break;
                }
                case 0xed: {
                    shiftOffset = 0x5d;
                    break;
                }
                case 0xee: {
                    shiftOffset = 0x7;
                    break;
                }
                case 0xef: {
                    shiftOffset = 0x4d;
                    break;
                }
                case 0xf0: {
                    shiftOffset = 0x1b;
                    break;
                }
                case 0xf1: {
                    shiftOffset = 0xa8;
                    break;
                }
                case 0xf2: {
                    shiftOffset = 0xa1;
                    break;
                }
                case 0xf3: {
                    shiftOffset = 0x28;
                    break;
                }
                case 0xf4: {
                    shiftOffset = 0xe4;
                    break;
                }
                case 0xf5: {
                    shiftOffset = 0x43;
                    break;
                }
                case 0xf6: {
                    shiftOffset = 0xd6;
                    break;
                }
                case 0xf7: {
                    shiftOffset = 0x45;
                    break;
                }
                case 0xf8: {
                    shiftOffset = 0x3b;
                    break;
                }
                case 0xf9: {
                    shiftOffset = 0x9c;
                    break;
                }
                case 0xfa: {
                    shiftOffset = 0xec;
                    break;
                }
                case 0xfb: {
                    shiftOffset = 0xbf;
                    break;
                }
                case 0xfc: {
                    shiftOffset = 0x3a;
                    break;
                }
                case 0xfd: {
                    shiftOffset = 0xa9;
                    break;
                }
                case 0xfe: {
                    shiftOffset = 0x59;
                    break;
                }
                default:
                    shiftOffset = 0x5c;
            }
            // The operation code's low byte minus the shift, wrapped into 0 to 255. For -20763, &
            // 0xFFFF gives 0xAEE5 with low byte 229, so a shift of 200 gives 29 and a shift of 240
            // gives 229 - 240 + 256 = 245.
            int lowSeed = ((operationCode & 0xFF) - shiftOffset) < 0 ? ((operationCode & 0xFF) - shiftOffset) + 256 : ((operationCode & 0xFF) - shiftOffset);
            // Does the same with the second byte, 0xAE = 174 in that example. Negative codes work
            // because the mask keeps only the low 16 bits.
            int highSeed = (((((operationCode & 0xFFFF) >>> 8) - shiftOffset) < 0) ? (((operationCode & 0xFFFF) >>> 8) - shiftOffset) + 256 : (((operationCode & 0xFFFF) >>> 8) - shiftOffset));
            // Even indexes use lowSeed and odd indexes use highSeed, each as its own running key.
            for (int charIndex = 0x0; charIndex < characterArray.length; charIndex++) {
                switch (charIndex % 2) {
                    case 0x0: {
                        characterArray[charIndex] ^= lowSeed;
                        // Rotates the key right by 3 within 8 bits and mixes in the char just
                        // decoded. Each even-position key therefore depends on every earlier
                        // even-position result, and changing one packed char alters all later
                        // chars of that parity.
                        lowSeed = (((lowSeed >>> 3) | (lowSeed << 5)) ^ characterArray[charIndex]) & 0xff;
                        break;
                    }
                    default: {
                        characterArray[charIndex] ^= highSeed;
                        // The odd-position chain works the same way, independent of the even one.
                        highSeed = (((highSeed >>> 3) | (highSeed << 5)) ^ characterArray[charIndex]) & 0xff;
                    }
                }
            }
            // Interned and stored in the slot. Any later call whose first argument maps to this
            // slot gets this string back, whatever operationCode it passes.
            decodedStrings[lookupHash] = new java.lang.String(characterArray).intern();
        }
        return decodedStrings[lookupHash];
    }

}
