/*
 * Runs one value replacement on a newly opened database connection, taking three of the command's
 * arguments, tells the sender it is done and closes the connection whether or not the replacement
 * succeeded.
 */
package welsara;

final class BatchUpdateTask implements Runnable {
    BatchUpdateTask(final WelsaraCommand owner, final Database database, final String[] arguments, final CommandSender2 sender) {
        this.owner = owner;
        this.database = database;
        this.arguments = arguments;
        this.sender = sender;
    }

    public final void run() {
        boolean flag = MessageFormatter.isUninitialized();
        Connection2 connection = this.database.openConnection();
        try {
            // Reads arguments[1] to arguments[3], so the array needs at least four elements; with
            // fewer, the index error skips the DONE message but the finally block still runs.
            connection.replaceValue(this.arguments[1], this.arguments[2], this.arguments[3]);
            BaseCommand.send(this.sender, Messages.DONE);
        } finally {
            // When the flag is set the connection is closed without a null check
            if (flag || connection != null) {
                connection.close();
            }
        }
    }

    protected final transient Database database;
    protected final transient String[] arguments;
    protected final transient CommandSender2 sender;
    protected final transient WelsaraCommand owner;
}
