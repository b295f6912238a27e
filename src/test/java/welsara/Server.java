package welsara;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The plugin jar started once in the game server stand-in, in this JVM, in a class loader that holds the server's API
 * alone (the server stand-in jar and target/server-classpath.txt): a game server has no proxy API. Reach its objects
 * with Host.call, its classes and modules with Host.type and Host.module given Server.plugin().
 */
final class Server {
    static final Object SERVER;
    private static final List<String> LINES;

    static {
        // the server thread prints while this class is still being initialised: it writes to the local list
        List<String> lines = new CopyOnWriteArrayList<>();
        LINES = lines;
        try {
            Path folder = Files.createTempDirectory("server-stand-in");
            Files.createDirectories(folder.resolve("plugins"));
            Files.copy(Path.of("target/plugins/program.jar"), folder.resolve("plugins/program.jar"));
            List<URL> api = new ArrayList<>(List.of(Path.of("target/program-1.0-server-stubs.jar").toUri().toURL()));
            for (String jar : Files.readString(Path.of("target/server-classpath.txt")).trim().split(File.pathSeparator)) {
                api.add(Path.of(jar).toUri().toURL());
            }
            Class<?> type = Class.forName("standin.server.StandInServer", true,
                    new URLClassLoader(api.toArray(new URL[0]), ClassLoader.getPlatformClassLoader()));
            SERVER = type.getConstructor(File.class, PrintStream.class).newInstance(folder.resolve("plugins").toFile(), Host.printer(lines));
            Host.call(SERVER, "start");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Server() {
    }

    static Object plugin() {
        return Host.call(SERVER, "getPlugin", "Program");
    }

    /** Types the line into the stand-in; the lines it printed while the main thread ran it. */
    static List<String> send(String line) {
        return linesOf(() -> Host.call(SERVER, "handle", line));
    }

    /** The lines printed while the action ran. */
    static List<String> linesOf(Runnable action) {
        int from = LINES.size();
        action.run();
        return new ArrayList<>(LINES.subList(from, LINES.size()));
    }
}
