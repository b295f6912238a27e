/*
 * STAND-IN of the online profile service that turns player names into UUIDs; not the real service. It answers
 * GET <address>/<name> on this machine with {"id":"<uuid without hyphens>","name":"<name>"} for the players it was
 * given, and 204 No Content for any other name. The plugin reaches it through the system property welsara.profiles.
 *   java -cp target/program-1.0-stubs.jar standin.ProfileService <port> <name>=<uuid>...
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpServer;

public final class ProfileService {
    private final Map<String, UUID> players = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** Serves on 127.0.0.1 at the port (0: any free one). */
    public ProfileService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map.Entry<String, UUID> player = players.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase(name)).findFirst().orElse(null);
            if (player == null) {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            }
            byte[] body = ("{\"id\":\"" + player.getValue().toString().replace("-", "") + "\",\"name\":\"" + player.getKey() + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void add(String name, UUID uuid) {
        players.put(name, uuid);
    }

    /** The address to give the plugin as welsara.profiles. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        ProfileService service = new ProfileService(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            service.add(args[i].split("=")[0], UUID.fromString(args[i].split("=")[1]));
        }
        System.out.println("profile service at " + service.address());
    }
}
