/*
 * STAND-IN of the BungeeCord proxy, not the proxy itself: no network, no game servers. It loads the plugin jars of a
 * plugins folder with the API's own PluginManager, as the proxy does, and reads lines from standard input:
 *   join <name> <uuid> <ip> [perm,perm...]   a player logs in (LoginEvent, then PostLoginEvent)
 *   chat <name> <message>                     the player chats (ChatEvent); an uncancelled "/..." runs a proxy command
 *   leave <name>                              the player leaves (PlayerDisconnectEvent)
 *   end                                       disables the plugins and exits
 *   anything else                             is run as a console command
 * What is sent to a player or the console is printed as "[receiver] text".
 */
package standin;

import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * Runs the API's own plugin manager against this proxy, but unlike BungeeCord it holds no servers,
 * channels, titles or unsafe access: getServers gives an empty map, getServerInfo,
 * constructServerInfo, createTitle and unsafe give null, and registering a channel does nothing.
 */
public class StandInProxy extends ProxyServer {
    private final File pluginsFolder;
    private final PrintStream out;
    private final Logger logger = Logger.getLogger("Proxy");
    private final PluginManager pluginManager;
    private final StandInScheduler scheduler = new StandInScheduler();
    private volatile boolean onlineMode = true;
    private final Map<String, ProxiedPlayer> players = new ConcurrentHashMap<>();
    private final CommandSender console;
    private ConfigurationAdapter configurationAdapter;
    private ReconnectHandler reconnectHandler;

    public StandInProxy(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(Console.printer(out));
        ProxyServer.setInstance(this);
        pluginManager = new PluginManager(this);
        console = StandInObject.sender(this, "CONSOLE", null, null, null);
    }

    public static void main(String[] args) throws Exception {
        StandInProxy proxy = new StandInProxy(new File(args.length > 0 ? args[0] : "plugins"), System.out);
        proxy.start();
        Console.run(proxy::handle, proxy::stop);
    }

    /** Loads and enables the plugins of the plugins folder. */
    public void start() {
        pluginsFolder.mkdirs();
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    /** Takes one line of standard input. */
    public void handle(String line) {
        String[] words = line.split(" ", 3);
        try {
            switch (words[0]) {
                case "join":
                    String[] w = line.split(" ");
                    join(w[1], UUID.fromString(w[2]), w[3], w.length > 4 ? w[4].split(",") : new String[0]);
                    return;
                case "chat":
                    chat(player(words[1]), words.length > 2 ? words[2] : "");
                    return;
                case "leave":
                    leave(player(words[1]));
                    return;
                default:
                    if (!line.isEmpty() && !pluginManager.dispatchCommand(console, line)) {
                        print(console.getName(), "Unknown command: " + line);
                    }
            }
        } catch (RuntimeException e) {
            print("stand-in", "bad line: " + line + " (" + e + ")");
        }
    }

    public ProxiedPlayer join(String name, UUID uuid, String ip, String... permissions) {
        ProxiedPlayer player = StandInObject.sender(this, name, uuid, ip, permissions);
        LoginEvent login = pluginManager.callEvent(new LoginEvent(player.getPendingConnection(), (result, error) -> { }));
        if (login.isCancelled()) {
            print(name, "login refused: " + (login.getReason() == null ? "" : ChatColor.stripColor(login.getReason().toPlainText())));
            return null;
        }
        players.put(name, player);
        pluginManager.callEvent(new PostLoginEvent(player, null, (result, error) -> { }));
        print("stand-in", name + " joined");
        return player;
    }

    public boolean chat(ProxiedPlayer player, String message) {
        ChatEvent event = pluginManager.callEvent(new ChatEvent(player, null, message));
        print("stand-in", "chat of " + player.getName() + (event.isCancelled() ? " cancelled" : " passed") + ": " + message);
        if (!event.isCancelled() && event.isProxyCommand()) {
            pluginManager.dispatchCommand(player, message.substring(1));
        }
        return !event.isCancelled();
    }

    private ProxiedPlayer player(String name) {
        ProxiedPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    public void leave(ProxiedPlayer player) {
        pluginManager.callEvent(new PlayerDisconnectEvent(player));
        players.remove(player.getName());
        print("stand-in", player.getName() + " left");
    }

    void print(String receiver, String text) {
        Console.print(out, receiver, text);
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "1.21-R0.4 stand-in";
    }

    @Override
    public String getTranslation(String key, Object... args) {
        // BungeeCord looks the key up in its message bundle and formats the arguments into the
        // text it finds; this stub ignores the arguments and gives the key itself back.
        return key;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return Collections.unmodifiableCollection(new ArrayList<>(players.values()));
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        return Map.of();
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        return null;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        return configurationAdapter;
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        this.configurationAdapter = adapter;
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        return reconnectHandler;
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        this.reconnectHandler = handler;
    }

    /** Disables the plugins, as the proxy does when it stops. */
    @Override
    public void stop() {
        stop("");
    }

    @Override
    public void stop(String reason) {
        // Only the plugins are disabled here, in reverse load order, and the reason is ignored;
        // BungeeCord's stop also disconnects every player with that reason and shuts the proxy
        // down.
        List<Plugin> plugins = new ArrayList<>(pluginManager.getPlugins());
        Collections.reverse(plugins);
        for (Plugin plugin : plugins) {
            try {
                plugin.onDisable();
            } catch (Throwable t) {
                logger.log(java.util.logging.Level.SEVERE, "Exception disabling plugin " + plugin.getDescription().getName(), t);
            }
            pluginManager.unregisterCommands(plugin);
            pluginManager.unregisterListeners(plugin);
            scheduler.cancel(plugin);
        }
        print("stand-in", "stopped");
    }

    @Override
    public void registerChannel(String channel) {
    }

    @Override
    public void unregisterChannel(String channel) {
    }

    @Override
    public Collection<String> getChannels() {
        return Collections.emptyList();
    }

    @Override
    public String getGameVersion() {
        return "1.21";
    }

    @Override
    public int getProtocolVersion() {
        return 767;
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        return null;
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        return null;
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public TaskScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public int getOnlineCount() {
        return players.size();
    }

    @Override
    public void broadcast(String message) {
        getPlayers().forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
    }

    @Override
    public void broadcast(BaseComponent... message) {
        broadcast(BaseComponent.toLegacyText(message));
    }

    @Override
    public void broadcast(BaseComponent message) {
        broadcast(message.toLegacyText());
    }

    @Override
    public Collection<String> getDisabledCommands() {
        return Collections.emptyList();
    }

    @Override
    public ProxyConfig getConfig() {
        return StandInObject.plain(ProxyConfig.class, Map.of("isOnlineMode", onlineMode));
    }

    /** Whether the proxy says it runs in online mode (it does unless told otherwise). */
    public void setOnlineMode(boolean onlineMode) {
        this.onlineMode = onlineMode;
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String partialName) {
        return players.values().stream().filter(p -> p.getName().toLowerCase().startsWith(partialName.toLowerCase())).toList();
    }

    @Override
    public Title createTitle() {
        return null;
    }

    @Override
    public Unsafe unsafe() {
        return null;
    }
}
