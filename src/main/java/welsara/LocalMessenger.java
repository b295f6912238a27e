package welsara;

/** The game server's side of the admin command's message to a player. */
final class LocalMessenger {
    static final LocalMessenger INSTANCE = new LocalMessenger();

    private LocalMessenger() {
    }

    /** Sends the message to the player. */
    void send(CommandSender2 recipient, String message) {
        recipient.sendMessage(message);
    }
}
