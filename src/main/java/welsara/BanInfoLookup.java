package welsara;

/**
 * Looks up a ban by entry identifier or by player. Every path of process ends in BaseCommand.throwNullMessage
 * followed by throw null, so process never returns normally.
 */
final class BanInfoLookup extends BaseOption implements Initializable {

    protected final transient BaseCommand store;
    protected final transient String key;
    protected final transient String scope;

    @Override
    public final Object invoke(Object input) {
        process((Connection2) input);
        // process always throws, so this return is not reached.
        return UnitValue.INSTANCE;
    }
    public final void process(Connection2 connection2) {
        boolean primaryMode = HistorySender.isPrimaryMode();
        HistoryRecord record;
        Punishment context;
        // Only in primary mode is an identifier-shaped key first tried as an entry id. If no entry
        // matches, it falls through to the player lookup below.
        if(primaryMode && Strings.isIdentifier(this.key)) {
            context = connection2.findEntry(this.key, EntryType.BAN, this.scope);
            if(context != null) {
                // uuid wins over ip. With neither set, the entry is reported as not
                // banned.
                String name = context.uuid != null?context.uuid:context.ip;
                if(name == null) {
                    // throwNullMessage() never returns normally
                    BaseCommand.INSTANCE.throwNullMessage((CharSequence)Messages.notBanned);
                    throw null;
                }

                record = this.store.resolve(name);
                BaseCommand.INSTANCE.throwNullMessage(Placeholders.withPlayer(Placeholders.withEntry((CharSequence)Messages.banInfo, context), record));
                throw null;
            }
        }

        record = this.store.resolve(this.key);
        context = connection2.findActiveEntry(record.getUuid(), record.getIp(), EntryType.BAN, this.scope);
        CharSequence notFound = Placeholders.withPlayer((CharSequence)Messages.notBanned, record);
        // Outside primary mode the ban info message is sent even when no active entry exists, so
        // context may be null here.
        if(context != null || !primaryMode) {
            BaseCommand.INSTANCE.throwNullMessage(Placeholders.withPlayer(Placeholders.withEntry((CharSequence)Messages.banInfo, context), record));
            throw null;
        } else {
            BaseCommand.INSTANCE.throwNullMessage(notFound);
            throw null;
        }
    }

    BanInfoLookup(BaseCommand store, String key, String scope) {
        super(1);
        this.store = store;
        this.key = key;
        this.scope = scope;
    }

    static {
        Object o = null;
    }
}
