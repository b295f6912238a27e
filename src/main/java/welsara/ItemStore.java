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
}
