/*
 * STAND-IN of a Bukkit game server, not the server itself: no network, no worlds but one named "world". It loads the
 * plugin jars of a plugins folder as the server does (plugin.yml, a class loader per jar, onEnable), runs their
 * scheduler on its main thread, serves Vault's permission provider and AuthMe's login event, and reads lines from
 * standard input:
 *   join <name> <uuid> <ip> [perm,perm...]   a player joins (PlayerJoinEvent), holding the permissions listed
 *   login <name>                              the player logs in with AuthMe (AuthMe's LoginEvent)
 *   group <name> <group>                      Vault's permission provider puts the player into the group
 *   quit <name>                               the player quits (PlayerQuitEvent)
 *   end                                       disables the plugins and exits
 * What is sent to a player or the console is printed as "[receiver] text"; log lines as "[LEVEL] text".
 */
package standin.server;

import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import fr.xephi.authme.events.LoginEvent;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

import standin.Console;

/**
 * Answers as server, plugin manager, scheduler and services manager at once; as a services manager
 * it offers only Vault's Permission and gives null for any other service, where Bukkit returns
 * whatever provider was registered for it.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler, ServicesManager {
    private final File pluginsFolder;
    private final PrintStream out;
    private final Logger logger = Logger.getLogger("Server");
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private final Map<UUID, Set<String>> groups = new ConcurrentHashMap<>();
    private final Map<Plugin, List<ScheduledFuture<?>>> tasks = new ConcurrentHashMap<>();
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(r -> thread(r, "Server thread"));
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(2, r -> thread(r, "Craft Scheduler Thread"));
    private final World world = () -> "world";
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print(getName(), message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private final Permission vault = new Permission() {
        @Override
        public boolean hasGroupSupport() {
            return true;
        }

        @Override
        public String[] getPlayerGroups(String world, OfflinePlayer player) {
            return groups.getOrDefault(player.getUniqueId(), Set.of()).toArray(new String[0]);
        }

        /** Only an online player holds permissions here: those listed when they joined. */
        @Override
        public boolean playerHas(String world, OfflinePlayer player, String permission) {
            return player instanceof StandInPlayer && ((StandInPlayer) player).hasPermission(permission);
        }
    };

    public StandInServer(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(Console.printer(out));
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "plugins"), System.out);
        server.start();
        Console.run(server::handle, server::stop);
    }

    private static Thread thread(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }

    /** Loads the plugin jars of the plugins folder, each in its own class loader, then enables them, on the main thread. */
    public void start() {
        pluginsFolder.mkdirs();
        // Jars load in file-name order here, and the depend, softdepend and loadbefore entries of
        // plugin.yml play no part, while Bukkit orders the plugins by those entries before loading
        // them.
        File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        onMainThread(() -> {
            for (File file : jars) {
                try (JarFile jar = new JarFile(file)) {
                    ZipEntry entry = jar.getEntry("plugin.yml");
                    if (entry == null) {
                        continue;
                    }
                    PluginDescriptionFile description = new PluginDescriptionFile(jar.getInputStream(entry));
                    ClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, StandInServer.class.getClassLoader());
                    JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
                    plugin.init(this, description, new File(pluginsFolder, description.getName()));
                    plugins.put(description.getName(), plugin);
                } catch (Exception | LinkageError e) {
                    logger.log(Level.SEVERE, "Could not load '" + file + "' in folder '" + pluginsFolder + "'", e);
                }
            }
            for (JavaPlugin plugin : plugins.values()) {
                logger.info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
                try {
                    plugin.setEnabled(true);
                } catch (Throwable t) {
                    logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
                }
            }
        });
    }

    /** Takes one line of standard input, on the main thread. */
    public void handle(String line) {
        String[] words = line.split(" ");
        onMainThread(() -> {
            try {
                switch (words[0]) {
                    case "join" -> join(words[1], UUID.fromString(words[2]), words[3], words.length > 4 ? words[4].split(",") : new String[0]);
                    case "login" -> {
                        callEvent(new LoginEvent(player(words[1])));
                        print("stand-in", words[1] + " logged in with AuthMe");
                    }
                    case "group" -> {
                        groups.computeIfAbsent(player(words[1]).getUniqueId(), id -> ConcurrentHashMap.newKeySet()).add(words[2]);
                        print("stand-in", words[1] + " is in group " + words[2]);
                    }
                    case "quit" -> quit(player(words[1]));
                    default -> {
                        if (!line.isEmpty()) {
                            print(console.getName(), "Unknown command: " + line);
                        }
                    }
                }
            } catch (RuntimeException e) {
                print("stand-in", "bad line: " + line + " (" + e + ")");
            }
        });
    }

    private void join(String name, UUID uuid, String ip, String... permissions) {
        StandInPlayer player = new StandInPlayer(name, uuid, ip, permissions);
        players.put(name, player);
        callEvent(new PlayerJoinEvent(player));
        print("stand-in", name + " joined");
    }

    /** The player is online while the quit event runs, and gone after it, as on the server. */
    private void quit(StandInPlayer player) {
        callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName());
        print("stand-in", player.getName() + " quit");
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    public Player getPlayer(String name) {
        // An exact, case-sensitive lookup here; Bukkit's getPlayer(String) ignores case and also
        // matches a player whose name starts with the given text.
        return players.get(name);
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Disables the plugins, as the server does when it stops. */
    public void stop() {
        onMainThread(() -> {
            List<JavaPlugin> list = new ArrayList<>(plugins.values());
            Collections.reverse(list);
            for (JavaPlugin plugin : list) {
                try {
                    plugin.setEnabled(false);
                } catch (Throwable t) {
                    logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
                }
                HandlerList.unregisterAll(plugin);
                cancelTasks(plugin);
            }
        });
        print("stand-in", "stopped");
    }

    private void onMainThread(Runnable runnable) {
        try {
            main.submit(runnable).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    void print(String receiver, String text) {
        Console.print(out, receiver, text);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(new ArrayList<>(players.values()));
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().map(p -> (OfflinePlayer) p).orElse(() -> id);
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return service == Permission.class ? new RegisteredServiceProvider<>(service, (T) vault) : null;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        HandlerList.register(listener, plugin);
    }

    /** The loaded plugins that are enabled, and AuthMe, whose login event this stand-in serves. */
    @Override
    public boolean isPluginEnabled(String name) {
        return name.equals("AuthMe") || plugins.containsKey(name) && plugins.get(name).isEnabled();
    }

    @Override
    public void callEvent(Event event) {
        HandlerList.call(event);
    }

    private BukkitTask schedule(ScheduledExecutorService executor, Plugin plugin, Runnable task, long delay, long period) {
        Runnable logged = () -> {
            try {
                task.run();
            } catch (Throwable t) {
                logger.log(Level.WARNING, "Task for " + plugin.getName() + " generated an exception", t);
            }
        };
        // Bukkit counts delays in ticks of its game loop, which can run late; here a tick is
        // always 50 ms of wall-clock time, so a delay of 20 waits 1000 ms.
        ScheduledFuture<?> future = period > 0
                ? executor.scheduleAtFixedRate(logged, delay * 50L, period * 50L, TimeUnit.MILLISECONDS)
                : executor.schedule(logged, delay * 50L, TimeUnit.MILLISECONDS);
        List<ScheduledFuture<?>> list = tasks.computeIfAbsent(plugin, p -> new CopyOnWriteArrayList<>());
        list.removeIf(ScheduledFuture::isDone);
        list.add(future);
        // The task given back overrides nothing, whereas Bukkit's task reports its id and can
        // cancel just itself; here a plugin's futures are cancelled only all together, through
        // cancelTasks.
        return new BukkitTask() {
        };
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(main, plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(main, plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(main, plugin, task, delay, period);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(async, plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(async, plugin, task, delay, period);
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        List<ScheduledFuture<?>> list = tasks.remove(plugin);
        if (list != null) {
            list.forEach(future -> future.cancel(false));
        }
    }

    /** A player who joined: holds the permissions listed, and prints what they are sent. */
    private final class StandInPlayer implements Player {
        private final String name;
        private final UUID uuid;
        private final InetSocketAddress address;
        private final Set<String> permissions;

        StandInPlayer(String name, UUID uuid, String ip, String[] permissions) {
            this.name = name;
            this.uuid = uuid;
            // The port is fixed here; Bukkit reports the address of the client's own connection.
            this.address = new InetSocketAddress(ip, 25565);
            this.permissions = new HashSet<>(Arrays.asList(permissions));
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public InetSocketAddress getAddress() {
            return address;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            print(name, message);
        }

        @Override
        public boolean hasPermission(String permission) {
            // Only the listed permissions count here; Bukkit also applies the default declared for
            // a permission, such as true or op.
            return permissions.contains(permission);
        }

        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override
                public void sendMessage(BaseComponent... components) {
                    print(name, BaseComponent.toLegacyText(components));
                }
            };
        }
    }
}
