package welsara;

/** Tells the other servers, over the database, the player name that the admin command handed to the store. */
final class NameSyncTask implements Runnable {
    private final transient Database database;
    private final transient String name;

    NameSyncTask(WelsaraCommand command, Database database, String name) {
        this.database = database;
        this.name = name;
    }

    @Override
    public void run() {
        Connection2 connection = this.database.openConnection();
        try {
            connection.send(EventType.NAME, this.name);
        } finally {
            connection.close();
        }
    }
}
