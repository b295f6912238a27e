package welsara;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The punishment store of the running server. */
final class ItemStore extends BaseHandler {
    /** The UUIDs of the players who toggled themselves in (PunishmentSync). */
    Set ids = SetUtils.emptySet();
    /** Cleared by ClearSetTask. */
    final Set items = ConcurrentHashMap.newKeySet();
    /** What the store keeps, by key; the admin command clears and dumps it. */
    final Map entries = new ConcurrentHashMap();
    /** The global chat lock. */
    volatile boolean muteAll;
    private transient String type;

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

    /** The time zone the admin command shows times in, once it is set there. */
    private transient volatile String timeZone;

    /** Keeps the player name that the admin command hands over, with where it was seen. */
    void process(CommandSender2 sender, String name, String source) {
        this.entries.put(name, source);
        Logger2.send(sender, Messages.added);
    }

    /** The time zone set by the admin command, or else the settings' one. */
    String getTimeZone() {
        String zone = this.timeZone;
        return zone != null ? zone : ((ErrorReporter) this.context.getModule(ErrorReporter.class)).getConfig().getTimeZone();
    }

    void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
