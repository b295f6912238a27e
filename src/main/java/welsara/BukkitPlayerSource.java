package welsara;

/** The game server's online players, as senders of the host. */
abstract class BukkitPlayerSource extends BaseHandler implements PlayerSource {
    protected final transient ModuleHost plugin;

    BukkitPlayerSource(ModuleHost plugin) {
        super(plugin);
        this.plugin = plugin;
    }

    /** The server's own player objects. */
    public abstract Object[] getPlayerObjects();

    /** Reads the online players again. */
    public abstract void reloadPlayers();
}
