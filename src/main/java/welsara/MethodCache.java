package welsara;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** The methods that the compiled code calls by number. */
final class MethodCache {
    private static final Map<Long, Method> METHODS = new HashMap<>();

    static {
        // PlayerDisconnectListener.start, ProxyModule.start, OnlinePlayerCache.start: the host registers the listeners
        put(9744892907685667L, ModuleHost.class, "registerListeners", Argument[].class);
        // PlayerDisconnectListener.disable, OnlinePlayerCache.disable: the host unregisters the listeners
        put(23719523091601881L, ModuleHost.class, "unregisterListeners", Argument[].class);
        // PlayerDisconnectListener.start, OnlinePlayerCache.start: the host takes the module as its player source
        put(13776531911926329L, ModuleHost.class, "registerModule", BaseHandler.class);
        // ProxyModule.disable: the host unregisters all its listeners
        put(22120820237235467L, ModuleHost.class, "unregisterAllListeners");
        // SyncPoller.start, on Database.current with the settings' storage type: whether the running database syncs
        put(25039848556629233L, Database.class, "isSyncEnabled", String.class);
        // SyncPoller.start, on the settings: the sync switch
        put(25210661008340011L, PluginConfig.class, "isSyncEnabled");
        // SyncPoller.start, on its running flag, with false: clears it
        put(25083854287883746L, AtomicBoolean.class, "set", boolean.class);
        // SyncPoller.start, on the settings: the poll interval in ticks, for both delay and period
        put(25169421813475709L, PluginConfig.class, "getSyncInterval");
        // OnlinePlayerCache.start, on itself: reads the online players (and again a tick later); declared by its base
        put(13694351148425512L, BukkitPlayerSource.class, "reloadPlayers");
    }

    private MethodCache() {
    }

    private static void put(long id, Class<?> type, String name, Class<?>... parameters) {
        try {
            Method method = type.getDeclaredMethod(name, parameters);
            method.setAccessible(true);
            METHODS.put(id, method);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    static Method lookup(long id) {
        return METHODS.get(id);
    }

    /** The arguments of a call with one argument. */
    static Object[] args(Object value) {
        return new Object[]{value};
    }

    static Object[] noArgs() {
        return new Object[0];
    }
}
