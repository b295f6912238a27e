/*
 * Sets a new expiry for a resolved player's record. invoke casts its input to Connection2 and
 * passes it to applyDuration. applyDuration resolves the player through the command and derives
 * the expiry from the second argument. It writes that expiry through the connection against the
 * record's uuid and then reports the result with BaseCommand.throwNullMessage.
 */
package welsara;

/**
 * Rewrites the expiry of the player's record. It always ends in BaseCommand.throwNullMessage followed by throw
 * null.
 */
final class BanExpiryTask extends BaseOption implements Initializable {

    protected final transient BaseCommand command;
    protected final transient String player;
    protected final transient String[] args;

    @Override
    public final Object invoke(Object input) {
        applyDuration((Connection2) input);
        return UnitValue.INSTANCE;
    }
    public final void applyDuration(Connection2 connection) {
        HistoryRecord record = this.command.resolve(this.player);
        // -1 is the value written when no duration is parsed, that is outside primary mode or with
        // fewer than two arguments; the later cast turns it into -1L.
        double expires = -1.0D;
        boolean primaryMode = HistorySender.isPrimaryMode();
        long now = connection.currentTime();
        if(primaryMode && this.args.length == 2) {
            String durationArg = this.args[1];
            // the numeric part and the unit part are split off the same argument
            Double amount = StringFunctions.parseDoubleOrNull(BaseCommand.INSTANCE.getNonDigits().getPattern().matcher(durationArg).replaceAll(""));
            // parseDoubleOrNull gives null when the remaining text is not a number, so the
            // duration is rejected before any unit lookup.
            if(amount == null) {
                // throwNullMessage() never returns normally
                BaseCommand.INSTANCE.throwNullMessage(Messages.invalidDuration);
                throw null;
            }

            String unitName = BaseCommand.INSTANCE.getDigits().getPattern().matcher(durationArg).replaceAll("");
            DurationUnit unit = DurationUnit.INSTANCE.byName(unitName);
            if(unit == null) {
                BaseCommand.INSTANCE.throwNullMessage(Messages.invalidDuration);
                throw null;
            }
            // Example: with now at 1000 and a unit whose toMillis gives 60000, expires is 61000.0,
            // which is truncated to a long when it is written.
            expires = now + unit.toMillis(amount);
        }

        // This check runs in every mode, so more than two arguments are rejected even when no
        // duration was parsed.
        if(this.args.length > 2) {
            BaseCommand.INSTANCE.throwNullMessage(Messages.invalidDuration);
            throw null;
        }

        // The expiry is stored before the confirmation is raised, so the change persists even
        // though the method then throws.
        connection.setExpiry(record.getUuid(), (long)expires);
        BaseCommand.INSTANCE.throwNullMessage(Placeholders.withPlayer(Messages.expiryUpdated, record));
        throw null;
    }

    BanExpiryTask(BaseCommand command, String player, String... args) {
        super(1);
        this.command = command;
        this.player = player;
        this.args = args;
    }
}
