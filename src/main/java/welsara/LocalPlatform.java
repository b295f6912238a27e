package welsara;

/** The game server's side of the admin command's platform calls. */
final class LocalPlatform {
    static final LocalPlatform INSTANCE = new LocalPlatform();

    private LocalPlatform() {
    }

    /** Whether the game server runs in online mode; the server's API is reached by name, as it is not on the proxy. */
    boolean isOnlineMode() {
        try {
            return (Boolean) Class.forName("org.bukkit.Bukkit").getMethod("getOnlineMode").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the message to the player. */
    void send(CommandSender2 recipient, String message) {
        recipient.sendMessage(message);
    }
}
