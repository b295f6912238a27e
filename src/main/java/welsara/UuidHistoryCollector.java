package welsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shows history looked up by the record's id rather than by the record itself.
 */
final class UuidHistoryCollector extends BaseOption implements Initializable {

    protected final transient BaseCommand store;
    protected final transient String[] args;

    protected final transient CommandSender2 settings;
    protected final transient ErrorReporter context;

    @Override
    public final Object invoke(Object input) {
        collectHistory((Connection2) input);
        return UnitValue.INSTANCE;
    }
    public final void collectHistory(Connection2 connection) {
        boolean fallback = HistorySender.isSecondaryMode();
        // args needs at least one element. An empty array throws ArrayIndexOutOfBoundsException.
        String playerName = this.args[0];
        boolean useFallback=fallback;
        HistoryRecord record = this.store.resolve(playerName);
        String query = Scopes.buildScope(this.settings, this.args, this.context.getConfig().getServerName(), this.store.getHost());

        // In secondary mode nothing is queried or sent, and the method returns silently.
        if(!useFallback) {
            String identity = record.getUuid();
            // A record without an id produces no output at all, not an empty history.
            if(identity != null) {
                Collection bans = connection.findEntriesFor(identity, EntryType.BAN, query);
                Collection mutes = connection.findEntriesFor(identity, EntryType.MUTE, query);
                Collection warnings = connection.findEntriesFor(identity, EntryType.WARNING, query);
                Collection kicks = connection.findEntriesFor(identity, EntryType.KICK, query);
                // Capacity is the summed sizes. For example, 1 ban, 2 mutes, 0 warnings and 1 kick
                // give 4.
                ArrayList collected = new ArrayList(bans.size() + mutes.size() + warnings.size() + kicks.size());
                collected.addAll(bans);
                collected.addAll(mutes);
                collected.addAll(warnings);
                collected.addAll(kicks);
                // The collected list is grouped by type. sortEntries decides the order that is
                // shown.
                List entries = SettingsHolder.sortEntries(collected);
                (new HistorySender(this.store.getHost())).sendHistory(this.settings, record, this.args, (CharSequence)Messages.historyByKeyHeader, connection, entries);
            }
        }
    }

    UuidHistoryCollector(BaseCommand store, String[] args, CommandSender2 settings, ErrorReporter context) {
        super(1);
        this.store = store;
        this.args = args;
        this.settings = settings;
        this.context = context;
    }

    static {
        Object o = null;
    }
}
