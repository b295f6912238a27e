package welsara;

final class BatchUpdateTask implements Runnable {
    BatchUpdateTask(final WelsaraCommand owner, final Database database, final String[] arguments, final CommandSender2 callback) {
        this.owner = owner;
        this.database = database;
        this.arguments = arguments;
        this.callback = callback;
    }

    public final void run() {
        boolean flag = MessageFormatter.isUninitialized();
        Connection2 request = this.database.openConnection();
        try {
            request.execute(this.arguments[1], this.arguments[2], this.arguments[3]);
            BaseCommand.send(this.callback, Messages.DONE);
        } finally {
            // When the flag is set the request is closed without a null check
            if (flag || request != null) {
                request.close();
            }
        }
    }

    protected final transient Database database;
    protected final transient String[] arguments;
    protected final transient CommandSender2 callback;
    protected final transient WelsaraCommand owner;
}
