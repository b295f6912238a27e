package welsara;

/**
 * Mute counterpart of the ban lookup. Every path of process ends in BaseCommand.throwNullMessage followed by throw
 * null, so it never returns normally.
 */
final class MuteInfoLookup extends BaseOption implements Initializable {

    protected final transient BaseCommand command;
    protected final transient String key;
    protected final transient String scope;

    @Override
    public final Object invoke(Object input) {
        process((Connection2) input);
        // process always throws, so this return is not reached.
        return UnitValue.INSTANCE;
    }
    public final void process(Connection2 connection2) {
        boolean secondaryMode = HistorySender.isSecondaryMode();
        HistoryRecord record;
        Punishment mute;
        // The mode test is inverted relative to the ban lookup: the identifier path runs only when
        // secondary mode is off.
        if(!secondaryMode && Strings.isIdentifier(this.key)) {
            mute = connection2.findEntry(this.key, EntryType.MUTE, this.scope);
            if(mute != null) {
                // uuid wins over ip. With neither set, the entry is reported as not
                // muted.
                String name = mute.uuid != null?mute.uuid:mute.ip;
                if(name == null) {
                    // throwNullMessage() never returns normally
                    BaseCommand.INSTANCE.throwNullMessage(Messages.notMuted);
                    throw null;
                }

                record = this.command.resolve(name);
                BaseCommand.INSTANCE.throwNullMessage(Placeholders.withPlayer(Placeholders.withEntry(Messages.muteInfo, mute), record));
                throw null;
            }
        }

        record = this.command.resolve(this.key);
        mute = connection2.findActiveEntry(record.getUuid(), record.getIp(), EntryType.MUTE, this.scope);
        CharSequence notFound = Placeholders.withPlayer(Messages.notMuted, record);
        // In secondary mode mute info is sent even without an active entry, so mute may be null
        // here.
        if(mute != null || secondaryMode) {
            BaseCommand.INSTANCE.throwNullMessage(Placeholders.withPlayer(Placeholders.withEntry(Messages.muteInfo, mute), record));
            throw null;
        } else {
            BaseCommand.INSTANCE.throwNullMessage(notFound);
            throw null;
        }
    }

    MuteInfoLookup(BaseCommand command, String key, String scope) {
        super(1);
        this.command = command;
        this.key = key;
        this.scope = scope;
    }
}
