/*
 * Opens one connection and asks it, for each EntryType, for the expired entries. It removes each
 * entry, counts them and sends the count. The connection is closed in finally, and any exception
 * is reported and answered with COMMAND_FAILED.
 */
package welsara;

/** Lifts the punishments whose time has run out but that still stand as in force, and tells how many it lifted. */
final class PurgeTask implements Runnable {
    private final transient Database database;
    private final transient ErrorReporter reporter;
    private final transient CommandSender2 sender;

    PurgeTask(WelsaraCommand command, Database database, ErrorReporter reporter, CommandSender2 sender) {
        this.database = database;
        this.reporter = reporter;
        this.sender = sender;
    }

    @Override
    public void run() {
        try {
            Connection2 connection = this.database.openConnection();
            try {
                int lifted = 0;
                // lifted sums over all types: 2 expired bans and 1 expired mute send a count of 3.
                for (EntryType type : EntryType.all()) {
                    for (Punishment entry : connection.findExpiredEntries(type)) {
                        connection.removeEntry(entry);
                        lifted++;
                    }
                }
                BaseCommand.send(this.sender, Messages.purged.replace("{count}", lifted));
            } finally {
                connection.close();
            }
        } catch (Exception e) {
            // An exception after some removals also ends here, and then the count message is not
            // sent.
            this.reporter.report(e);
            BaseCommand.send(this.sender, Messages.COMMAND_FAILED);
        }
    }
}
