/*
 * Keeps a snapshot array of the server's online players, refreshed on join and quit events and
 * once more by a delayed CacheRefresher task. readOnlinePlayers gets the array either through a
 * Bukkit getter resolved by reflection, when the static initializer kept one, or through
 * Bukkit.getOnlinePlayers. A static state code shared by every instance starts at 0 and can be
 * raised by start. It changes the empty-list handling, the wrapper building and the exit code.
 * start and disable call methods fetched from MethodCache by numeric key and rethrow their
 * failures unwrapped.
 */
package welsara;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class OnlinePlayerCache extends BukkitPlayerSource implements EventListenerHook {
    /**
     * A single shared zero-length array, used for every empty result and as the type template for
     * toArray.
     */
    private static final transient Player[] EMPTY_PLAYERS;
    private static transient Method onlinePlayersGetter;
    private static final boolean reflectionActive;
    /**
     * Static, so one value is seen by all instances; 0 is the starting state and start is the only
     * instance method that raises it.
     */
    private static transient int stateCode;

    /**
     * One reused instance, so every reload schedules the same refresher object.
     */
    private final transient Runnable refreshTask = new CacheRefresher(this);
    
    /**
     * Replaced as a whole on each read, never changed in place.
     */
    protected transient Player[] players = EMPTY_PLAYERS;

    static {
        setStateCode(0);

        // The name of the Bukkit getter is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 23;
                    break;
                case 4:
                    key = 68;
                    break;
                case 5:
                    key = 17;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (126 ^ key));
        }
        // The result is passed to Bukkit.class.getMethod as a no-argument method name.
        String methodName = new String(chars).intern();

        EMPTY_PLAYERS = new Player[0];

        try {
            // With no name there is no getter, and readOnlinePlayers falls back to the Collection
            // API.
            Method getter = methodName.isEmpty() ? null : Bukkit.class.getMethod(methodName);

            // Only a getter whose return type cannot hold a Collection is called reflectively
            if (getter != null && !getter.getReturnType().isAssignableFrom(Collection.class)) {
                onlinePlayersGetter = getter;
            } else {
                onlinePlayersGetter = null;
            }
            reflectionActive = getter != null && onlinePlayersGetter != null;
        } catch (Throwable t) {
            ErrorHandler.report();
            // Throwing from the static initializer makes class loading fail with
            // ExceptionInInitializerError.
            throw new RuntimeException(t);
        }
    }
    
    public OnlinePlayerCache(final ModuleHost host) {
        super(host);
    }
    
    static final ModuleHost hostOf(final OnlinePlayerCache cache) {
        return cache.plugin;
    }
    
    public static final Player[] readOnlinePlayers() {
        try {
            int state = getStateCode();
            try {
                if (reflectionActive) {
                    // A static getter, so the target is null; the result is cast straight to an
                    // array.
                    return (Player[]) onlinePlayersGetter.invoke(null);
                }
                final Collection<? extends Player> players = Bukkit.getOnlinePlayers();
                if (state == 0 && players.isEmpty()) {
                    return OnlinePlayerCache.EMPTY_PLAYERS;
                }
                // A zero-length template makes toArray allocate a new array of the collection's
                // size.
                return players.toArray(OnlinePlayerCache.EMPTY_PLAYERS);
            } catch (Throwable e) {
                ErrorHandler.report();
                throw e;
            }
        } catch (Throwable t) {
            // Rethrows the original throwable as is, including checked reflection exceptions.
            throw sneakyThrow(t);
        }
    }
    
    @Override
    public final void disable() {
        try {
            // Cleared before the forwarded call, so countPlayers reports 0 while it runs.
            this.players = OnlinePlayerCache.EMPTY_PLAYERS;
            Object[] args = MethodCache.args(new Argument[]{this});
            Method method = MethodCache.lookup(23719523091601881L);
            try {
                method.invoke(this.plugin, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the callee's own exception propagates.
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    @Override
    public final int countPlayers() {
        return this.players.length;
    }
    
    @Override
    public final Object[] getPlayerObjects() {
        // Returns the cached array itself, not a copy.
        return this.players;
    }
    
    @Override
    public final CommandSender2[] getPlayerWrappers() {
        try {
            // Read once into a local, so a reload during the loop cannot change the array being
            // walked.
            final Player[] online = this.players;
            int state = getStateCode();
            if (state == 0 && online.length == 0) {
                return CommandSender2.EMPTY;
            }
            final CommandSender2[] senders = new CommandSender2[online.length];
            int i = 0;
            for (final Player player : online) {
                if (state != 0) {
                    return senders;
                }
                senders[i++] = this.plugin.getSender(player);
            }
            return senders;
        } catch (RuntimeException e) {
            ErrorHandler.report();
            throw e;
        }
    }
    
    @Override
    public final void start() {
        try {
            Object[] args = MethodCache.noArgs();
            // The three forwarded calls run in this order: one on this with no arguments, then two
            // on the plugin, each passed this.
            Method method = MethodCache.lookup(13694351148425512L);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                ErrorHandler.report();
                throw e.getTargetException();
            }
            int state = getStateCode();
            try {
                Object[] args1 = MethodCache.args(this);
                Method method1 = MethodCache.lookup(13776531911926329L);
                try {
                    method1.invoke(this.plugin, args1);
                } catch (InvocationTargetException e) {
                    ErrorHandler.report();
                    throw e.getTargetException();
                }
                Object[] args2 = MethodCache.args(new Argument[]{this});
                Method method2 = MethodCache.lookup(9744892907685667L);
                try {
                    method2.invoke(this.plugin, args2);
                } catch (InvocationTargetException e) {
                    ErrorHandler.report();
                    throw e.getTargetException();
                }
                // If no location is found, the shared state goes from 0 to 1, and getExitCode then
                // returns 0.
                if (PlayerLocator.locate() == null) {
                    state++;
                    setStateCode(state);
                }
            } catch (RuntimeException e) {
                ErrorHandler.report();
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * MONITOR priority runs this after handlers of every other priority.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public final void onPlayerJoin(final PlayerJoinEvent e) {
        // The cache is refreshed before JoinTask is queued.
        this.reloadPlayers();
        this.plugin.runSync(new JoinTask(this));
    }
    
    @EventHandler(priority = EventPriority.MONITOR)
    public final void onPlayerQuit(final PlayerQuitEvent e) {
        // QuitTask is queued with the departing player before the cache is re-read.
        this.plugin.runSync(new QuitTask(this, e.getPlayer()));
        this.reloadPlayers();
    }
    
    @Override
    public final void reloadPlayers() {
        this.players = readOnlinePlayers();
        // A second read after a delay of 1 replaces the array taken while the event was still in
        // progress.
        this.plugin.scheduleDelayed(this.refreshTask, 1L);
    }

    public static final void setStateCode(int value) {
        stateCode = value;
    }

    public static final int getStateCode() {
        return stateCode;
    }

    public static final int getExitCode() {
        // Returns 35 while the state is still 0, and 0 once it has been raised.
        return getStateCode() == 0 ? 35 : 0;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
