/*
 * STAND-IN: the proxy's players, console, pending connections, servers and settings, as plain objects that answer
 * what the plugin asks of them. Part of the BungeeCord stand-in (see StandInProxy).
 */
package standin;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;

final class StandInObject implements InvocationHandler {
    private final StandInProxy proxy;
    private final String name;
    private final UUID uuid;
    private final String ip;
    private final Set<String> permissions;
    private final Map<String, Object> answers;
    private ProxiedPlayer player;
    private PendingConnection pending;

    private StandInObject(StandInProxy proxy, String name, UUID uuid, String ip, String[] permissions, Map<String, Object> answers) {
        this.proxy = proxy;
        this.name = name;
        this.uuid = uuid;
        this.ip = ip;
        this.permissions = permissions == null ? null : new HashSet<>(Arrays.asList(permissions));
        this.answers = answers;
    }

    /** The console when uuid is null (it holds every permission), else a player with the given permissions. */
    @SuppressWarnings("unchecked")
    static <T extends CommandSender> T sender(StandInProxy proxy, String name, UUID uuid, String ip, String[] permissions) {
        StandInObject handler = new StandInObject(proxy, name, uuid, ip, permissions, Map.of());
        if (uuid == null) {
            return (T) Proxy.newProxyInstance(StandInObject.class.getClassLoader(), new Class[]{CommandSender.class}, handler);
        }
        handler.player = (ProxiedPlayer) Proxy.newProxyInstance(StandInObject.class.getClassLoader(), new Class[]{ProxiedPlayer.class}, handler);
        handler.pending = (PendingConnection) Proxy.newProxyInstance(StandInObject.class.getClassLoader(), new Class[]{PendingConnection.class}, handler);
        return (T) handler.player;
    }

    /** An object of that interface that gives the listed answers by method name, and empty values otherwise. */
    static <T> T plain(Class<T> type, Map<String, Object> answers) {
        return type.cast(Proxy.newProxyInstance(StandInObject.class.getClassLoader(), new Class[]{type},
                new StandInObject(null, type.getSimpleName(), null, null, null, answers)));
    }

    @Override
    public Object invoke(Object self, Method method, Object[] args) {
        switch (method.getName()) {
            case "getName":
                return answers.getOrDefault("getName", name);
            case "toString":
                return name;
            case "hashCode":
                return System.identityHashCode(this);
            case "equals":
                return args[0] != null && Proxy.isProxyClass(args[0].getClass()) && Proxy.getInvocationHandler(args[0]) == this;
            default:
        }
        if (proxy == null) {
            return answers.containsKey(method.getName()) ? answers.get(method.getName()) : empty(method.getReturnType());
        }
        switch (method.getName()) {
            case "getDisplayName":
                return name;
            case "getUniqueId":
                return uuid;
            case "getAddress":
                // The port is always 25565 here, unlike BungeeCord, where the address is that of
                // the player's actual connection.
                return ip == null ? null : new InetSocketAddress(ip, 25565);
            case "sendMessage":
                proxy.print(name, text(args));
                return null;
            case "hasPermission":
                return permissions == null || permissions.contains((String) args[0]);
            case "getPendingConnection":
                return pending;
            default:
                // Any other method gives an empty value (zero, false, null, or an empty list or
                // map) rather than doing what BungeeCord does, so calls such as connecting or
                // disconnecting a player have no effect here.
                return empty(method.getReturnType());
        }
    }

    private static String text(Object[] args) {
        StringBuilder text = new StringBuilder();
        for (Object arg : args) {
            if (arg instanceof String) {
                text.append(arg);
            } else if (arg instanceof BaseComponent) {
                text.append(((BaseComponent) arg).toLegacyText());
            } else if (arg instanceof BaseComponent[]) {
                text.append(BaseComponent.toLegacyText((BaseComponent[]) arg));
            }
        }
        return text.toString();
    }

    private static Object empty(Class<?> type) {
        if (type.isPrimitive()) {
            return type == void.class ? null : Array.get(Array.newInstance(type, 1), 0);
        }
        if (Collection.class.isAssignableFrom(type)) {
            return Collections.emptyList();
        }
        return Map.class.isAssignableFrom(type) ? Collections.emptyMap() : null;
    }
}
