package welsara;

import java.util.Arrays;

/**
 * Bans a player: `<player> [reason]`. For a while after, the sender (its target) is told when a sync event names the
 * banned player from another server (NameMatchRule); RemoveRuleTask drops that watch.
 */
final class BanCommand extends BaseCommand {
    /** The sender told of the last ban's follow-ups. */
    CommandSender2 target;

    public BanCommand(final ModuleHost moduleHost) {
        super("ban", moduleHost);
    }

    @Override
    public final void execute(final CommandSender2 sender, final String... args) {
        BaseCommand.checkArguments(this, args, null, 2, null);
        HistoryRecord record = resolve(args[0]);
        Connection2 connection = ((Database)getHost().getModule(Database.class)).openConnection();
        Punishment entry;
        try {
            entry = connection.addEntry(EntryType.BAN, record.getUuid(), record.getIp(), BaseCommand.join(Arrays.copyOfRange(args, 1, args.length), " "),
                    sender.getUuid(), sender.getName(), -1L, "*");
        } finally {
            connection.close();
        }
        this.target = sender;
        SyncPoller poller = (SyncPoller)getHost().getModule(SyncPoller.class);
        NameMatchRule rule = new NameMatchRule(this, record.getName(), poller);
        poller.addListener(rule);
        getHost().scheduleDelayed(new RemoveRuleTask(poller, rule), 1200L);
        BaseCommand.respond(Placeholders.withPlayer(Placeholders.withEntry(Messages.banInfo, entry), record));
    }
}
