package welsara;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import standin.ProfileService;
import standin.StandInProxy;

/**
 * The plugin jar started once in the host stand-in, in this JVM. The plugin's classes live in the stand-in's
 * plugin class loader, so tests reach its objects by reflection.
 */
final class Host {
    static final StandInProxy PROXY;
    /** The stand-in of the online profile service that the plugin looks names up in. */
    static final ProfileService PROFILES;
    private static final List<String> LINES = new ArrayList<>();

    static {
        try {
            PROFILES = new ProfileService(0);
            System.setProperty("welsara.profiles", PROFILES.address());
            Path folder = Files.createTempDirectory("stand-in");
            Files.createDirectories(folder.resolve("plugins"));
            Files.copy(Path.of("target/plugins/program.jar"), folder.resolve("plugins/program.jar"));
            PROXY = new StandInProxy(folder.resolve("plugins").toFile(), printer(LINES));
            PROXY.start();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Host() {
    }

    /** A stream that echoes each line it is given and adds it to the list. */
    static PrintStream printer(List<String> lines) {
        return new PrintStream(new OutputStream() {
            private final StringBuilder line = new StringBuilder();

            @Override
            public void write(int b) {
                if (b != '\n') {
                    line.append((char) b);
                    return;
                }
                System.out.println(line);
                synchronized (lines) {
                    lines.add(line.toString());
                }
                line.setLength(0);
            }
        }, true, StandardCharsets.UTF_8);
    }

    static Object plugin() {
        return PROXY.getPluginManager().getPlugin("Program");
    }

    static File dataFolder() {
        return (File) call(plugin(), "getDataFolder");
    }

    /** Calls the named method of that arity, public or not, on target (or on the class target for a static one). */
    static Object call(Object target, String name, Object... args) {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && fits(method.getParameterTypes(), args)) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target instanceof Class ? null : target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " on " + type);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            Class<?> t = types[i].isPrimitive() ? java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType() : types[i];
            if (args[i] != null && !t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /** An object of the plugin's interface of that simple name, whose every method runs the body with its arguments. */
    static Object implement(String name, java.util.function.Function<Object[], Object> body) {
        Class<?> type = type(name);
        return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (self, method, args) -> method.getDeclaringClass() == Object.class ? method.invoke(body, args) : body.apply(args));
    }

    /** The plugin's class of that simple name. */
    static Class<?> type(String name) {
        return type(plugin(), name);
    }

    /** The class of that simple name of the plugin given (the proxy's or the server's). */
    static Class<?> type(Object plugin, String name) {
        try {
            return Class.forName("welsara." + name, true, plugin.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The value once it is neither null nor false, or the last one after 5 seconds. */
    static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 5000;
        T result = value.get();
        while ((result == null || Boolean.FALSE.equals(result)) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            result = value.get();
        }
        return result;
    }

    /** What the job gives with an open connection of the database, closed after. */
    static Object db(Function<Object, Object> job) {
        Object connection = call(module("Database"), "openConnection");
        try {
            return job.apply(connection);
        } finally {
            call(connection, "close");
        }
    }

    /** The first column of the first row of the query, with its ? bound to the values. */
    static Object query(String sql, Object... values) {
        return db(c -> {
            try (PreparedStatement statement = (PreparedStatement) call(c, "prepareStatement", sql)) {
                for (int i = 0; i < values.length; i++) {
                    statement.setObject(i + 1, values[i]);
                }
                if (!statement.execute()) {
                    return null;
                }
                try (ResultSet result = statement.getResultSet()) {
                    return result.next() ? result.getObject(1) : null;
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The name followed by a random part, a new one each time. */
    static String fresh(String name) {
        return name + UUID.randomUUID().toString().substring(0, 6);
    }

    /** The command of that simple class name that the registry created. */
    static Object command(String name) {
        return ((Collection<?>) call(module("ProxyCommandRegistry"), "getCommands")).stream()
                .filter(c -> c.getClass().getSimpleName().equals(name)).findFirst().orElseThrow();
    }

    /** The console as the plugin's sender. */
    static Object console() {
        return call(plugin(), "getSender", PROXY.getConsole());
    }

    /** The module of that simple class name that the host created. */
    static Object module(String name) {
        return module(plugin(), name);
    }

    /** The module of that simple class name of the plugin given (the proxy's or the server's). */
    static Object module(Object plugin, String name) {
        return call(plugin, "getModule", type(plugin, name));
    }

    /** The lines printed from now on until one matches, or all of them after the timeout. */
    static List<String> linesUntil(Runnable action, Predicate<String> done, long millis) {
        int from;
        synchronized (LINES) {
            from = LINES.size();
        }
        action.run();
        long end = System.currentTimeMillis() + millis;
        while (true) {
            List<String> seen;
            synchronized (LINES) {
                seen = new ArrayList<>(LINES.subList(from, LINES.size()));
            }
            if (seen.stream().anyMatch(done) || System.currentTimeMillis() > end) {
                return seen;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Class<?> listenerType;

    /** A new API listener as another plugin writes one (welsara.api.RecordingListener of the tests, defined in the plugin's class loader). */
    static synchronized Object listener() {
        try {
            if (listenerType == null) {
                byte[] bytes = Host.class.getResourceAsStream("/welsara/api/RecordingListener.class").readAllBytes();
                listenerType = java.lang.invoke.MethodHandles.privateLookupIn(type("api.Events"), java.lang.invoke.MethodHandles.lookup()).defineClass(bytes);
            }
            return listenerType.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new object of the plugin's class of that simple name, made with its constructor that takes these arguments. */
    static Object create(String name, Object... args) {
        for (java.lang.reflect.Constructor<?> constructor : type(name).getDeclaredConstructors()) {
            if (fits(constructor.getParameterTypes(), args)) {
                try {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no constructor of " + name);
    }

    /** The named field of target (or the static one of the class target). */
    static Object field(Object target, String name) {
        try {
            java.lang.reflect.Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
