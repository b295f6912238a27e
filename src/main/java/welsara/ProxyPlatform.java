package welsara;

/** The proxy's side of the admin command's platform calls. */
final class ProxyPlatform {
    static final ProxyPlatform INSTANCE = new ProxyPlatform();

    private ProxyPlatform() {
    }

    /** Sends the message to the player. */
    void send(CommandSender2 recipient, String message) {
        recipient.sendMessage(message);
    }
}
