package welsara;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The punishment store of the running server. */
final class ItemStore extends BaseHandler {
    /** The UUIDs of the players who toggled themselves in (PunishmentSync). */
    Set ids = SetUtils.emptySet();
    /** What the store keeps, by key; the admin command clears and dumps it. */
    final Map entries = new ConcurrentHashMap();
    /** The global chat lock. */
    volatile boolean muteAll;
    private transient String type;
    /** The time zone the admin command shows times in, once it is set there. */
    private transient volatile String timeZone;

    public ItemStore(ModuleHost host) {
        super(host);
    }

    @Override
    public void start() {
    }

    /** The storage type the settings name. */
    void setType(String type) {
        this.type = type;
    }

    /** Keeps the player name that the admin command hands over, with where it was seen. */
    void process(CommandSender2 sender, String name, String source) {
        this.entries.put(name, source);
        BaseCommand.send(sender, Messages.added);
    }

    /** The time zone set by the admin command, or else the settings' one. */
    String getTimeZone() {
        String zone = this.timeZone;
        return zone != null ? zone : ((ErrorReporter) this.context.getModule(ErrorReporter.class)).getConfig().getTimeZone();
    }

    void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /** The mute in force, in any scope, of the player's UUID or of the IP, from the database; null if none. */
    Punishment findMute(UUID uuid, String ip) {
        Connection2 connection = ((Database) this.context.getModule(Database.class)).openConnection();
        try {
            return connection.findActiveEntry(uuid.toString(), ip, EntryType.MUTE, null);
        } finally {
            connection.close();
        }
    }

    /** Tells the muted player, whose message the chat guard stopped, of the mute. */
    void handleMute(CommandSender2 sender, String message, Punishment mute) {
        BaseCommand.send(sender, Placeholders.withPlayer(Placeholders.withEntry(Messages.muteInfo, mute),
                new HistoryRecord(sender.getName(), sender.getUuid(), sender.getAddress())));
    }
}
