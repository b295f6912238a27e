/*
 * Gathers a player's full punishment history and sends it to the sender. invoke casts its input to
 * Connection2 for collectAndSend. collectAndSend resolves args[0] to a record and builds a scope
 * from the sender, the arguments, the configured server name and the host. It fetches ban, mute,
 * warning and kick entries for that scope, merges and sorts them, and sends them through a new
 * HistorySender with the history header.
 */
package welsara;

import java.util.ArrayList;
import java.util.List;

final class PlayerHistoryCollector extends BaseOption implements Initializable {

    protected final transient HistoryCommand command;
    protected final transient String[] args;
    protected final transient CommandSender2 sender;
    protected final transient ErrorReporter reporter;

    @Override
    public final Object invoke(Object input) {
        collectAndSend((Connection2) input);
        return UnitValue.INSTANCE;
    }
    public final void collectAndSend(Connection2 connection2) {
        // args must hold at least one element; an empty array fails here with
        // ArrayIndexOutOfBoundsException.
        HistoryRecord record = this.command.resolve(this.args[0]);
        String scope = Scopes.buildScope(this.sender, this.args, this.reporter.getConfig().getServerName(), this.command.getHost());
        // The mode is read once here and reused for the counter step after the history is sent.
        boolean primaryMode = HistorySender.isPrimaryMode();
        List ban = connection2.findEntries(record, EntryType.BAN, scope, false);
        List mute = connection2.findEntries(record, EntryType.MUTE, scope, false);
        List warning = connection2.findEntries(record, EntryType.WARNING, scope, false);
        List kick = connection2.findEntries(record, EntryType.KICK, scope, false);
        // The list is sized to the four result counts, so adding them needs no regrowth; before
        // sorting, entries sit in ban, mute, warning, kick order.
        ArrayList combined = new ArrayList(ban.size() + mute.size() + warning.size() + kick.size());
        combined.addAll(ban);
        combined.addAll(mute);
        combined.addAll(warning);
        combined.addAll(kick);
        List entries = SettingsHolder.sortEntries(combined);
        (new HistorySender(this.command.getHost())).sendHistory(this.sender, record, this.args, Messages.historyHeader, connection2, entries);
        // The BaseCommand counter is incremented only outside primary mode, and only after the history
        // has been sent.
        if(!primaryMode) {
            int count = BaseCommand.getCounter();
            ++count;
            BaseCommand.setCounter(count);
        }

    }

    PlayerHistoryCollector(HistoryCommand command, String[] args, CommandSender2 sender, ErrorReporter reporter) {
        super(1);
        this.command = command;
        this.args = args;
        this.sender = sender;
        this.reporter = reporter;
    }
}
