/*
 * Sends a player's punishment history looked up by uuid. invoke casts its input to Connection2 for
 * collectHistory. collectHistory resolves args[0] and builds the scope. Outside secondary mode,
 * and only when the record has a uuid, it gathers ban, mute, warning and kick entries for that
 * uuid, sorts them and sends them through a new HistorySender with the by-key header.
 */
package welsara;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class UuidHistoryCollector extends BaseOption implements Initializable {

    protected final transient BaseCommand command;
    protected final transient String[] args;

    protected final transient CommandSender2 sender;
    protected final transient ErrorReporter reporter;

    @Override
    public final Object invoke(Object input) {
        collectHistory((Connection2) input);
        return UnitValue.INSTANCE;
    }
    public final void collectHistory(Connection2 connection) {
        // In secondary mode nothing is queried or sent, although the player is still resolved and
        // the scope still built before the check.
        boolean fallback = HistorySender.isSecondaryMode();
        // args must be non-empty; an empty array throws ArrayIndexOutOfBoundsException here.
        String playerName = this.args[0];
        HistoryRecord record = this.command.resolve(playerName);
        String scope = Scopes.buildScope(this.sender, this.args, this.reporter.getConfig().getServerName(), this.command.getHost());

        if(!fallback) {
            String uuid = record.getUuid();
            // A record without a uuid ends the call with no message sent to the sender.
            if(uuid != null) {
                Collection bans = connection.findEntriesFor(uuid, EntryType.BAN, scope);
                Collection mutes = connection.findEntriesFor(uuid, EntryType.MUTE, scope);
                Collection warnings = connection.findEntriesFor(uuid, EntryType.WARNING, scope);
                Collection kicks = connection.findEntriesFor(uuid, EntryType.KICK, scope);
                // The capacity is the sum of the four collection sizes; entries stay grouped as
                // ban, mute, warning, kick until sortEntries returns the final list.
                ArrayList collected = new ArrayList(bans.size() + mutes.size() + warnings.size() + kicks.size());
                collected.addAll(bans);
                collected.addAll(mutes);
                collected.addAll(warnings);
                collected.addAll(kicks);
                List entries = SettingsHolder.sortEntries(collected);
                (new HistorySender(this.command.getHost())).sendHistory(this.sender, record, this.args, Messages.historyByKeyHeader, connection, entries);
            }
        }
    }

    UuidHistoryCollector(BaseCommand command, String[] args, CommandSender2 sender, ErrorReporter reporter) {
        super(1);
        this.command = command;
        this.args = args;
        this.sender = sender;
        this.reporter = reporter;
    }
}
