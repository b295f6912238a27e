package welsara;

/**
 * Looks up a ban by entry identifier or by player. Every path of process ends in BaseCommand.throwNullMessage
 * followed by throw null, so process never returns normally.
 */
final class BanInfoLookup extends BaseOption implements Initializable {

    protected final transient BaseCommand command;
    protected final transient String key;
    protected final transient String scope;

    @Override
    public final Object invoke(Object input) {
        process((Connection2) input);
        // process always throws, so this return is not reached.
        return UnitValue.INSTANCE;
    }
    public final void process(Connection2 connection) {
        boolean primaryMode = HistorySender.isPrimaryMode();
        HistoryRecord record;
        Punishment entry;
        // Only in primary mode is an identifier-shaped key first tried as an entry id. If no entry
        // matches, it falls through to the player lookup below.
        if(primaryMode && Strings.isIdentifier(this.key)) {
            entry = connection.findEntry(this.key, EntryType.BAN, this.scope);
            if(entry != null) {
                // uuid wins over ip. With neither set, the entry is reported as not
                // banned.
                String name = entry.uuid != null?entry.uuid:entry.ip;
                if(name == null) {
                    // throwNullMessage() never returns normally
                    BaseCommand.INSTANCE.throwNullMessage(Messages.notBanned);
                    throw null;
                }

                record = this.command.resolve(name);
                BaseCommand.INSTANCE.throwNullMessage(Placeholders.withPlayer(Placeholders.withEntry(Messages.banInfo, entry), record));
                throw null;
            }
        }

        record = this.command.resolve(this.key);
        entry = connection.findActiveEntry(record.getUuid(), record.getIp(), EntryType.BAN, this.scope);
        CharSequence notFound = Placeholders.withPlayer(Messages.notBanned, record);
        // Outside primary mode the ban info message is sent even when no active entry exists, so
        // entry may be null here.
        if(entry != null || !primaryMode) {
            BaseCommand.INSTANCE.throwNullMessage(Placeholders.withPlayer(Placeholders.withEntry(Messages.banInfo, entry), record));
            throw null;
        } else {
            BaseCommand.INSTANCE.throwNullMessage(notFound);
            throw null;
        }
    }

    BanInfoLookup(BaseCommand command, String key, String scope) {
        super(1);
        this.command = command;
        this.key = key;
        this.scope = scope;
    }
}
