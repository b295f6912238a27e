/*
 * Runnable that resolves a player name to a UUID and replies with it, then compares that UUID with
 * the one the stored history keeps for the name and warns the sender when they differ.
 */
package welsara;

/** Confirms a player name's UUID: the one the name resolves to, and the one the history keeps for it if they differ. */
final class ConfirmTask implements Runnable {
    private final transient WelsaraCommand command;
    private final transient Database database;
    private final transient CommandSender2 sender;
    private final transient String[] args;

    ConfirmTask(WelsaraCommand command, Database database, CommandSender2 sender, String[] args) {
        this.command = command;
        this.database = database;
        this.sender = sender;
        this.args = args;
    }

    @Override
    public void run() {
        // The name is the second argument, so args must hold at least two entries.
        String name = this.args[1];
        String uuid = this.command.resolveUuid(name);
        if (uuid == null) {
            BaseCommand.send(this.sender, Messages.PLAYER_NOT_FOUND);
            return;
        }
        BaseCommand.send(this.sender, Escapes.LABEL + name + ": " + Escapes.VALUE + uuid);
        // The connection opens only once the name has resolved; the finally block closes it even
        // when findHistory throws.
        Connection2 connection = this.database.openConnection();
        try {
            HistoryRecord known = connection.findHistory(name);
            // A null record means no history for the name, and then no warning is sent.
            if (known != null && !uuid.equals(known.getUuid())) {
                BaseCommand.send(this.sender, Messages.historyDiffers.replace("{uuid}", known.getUuid()));
            }
        } finally {
            connection.close();
        }
    }
}
