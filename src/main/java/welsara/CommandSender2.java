package welsara;

/** A player or the console, as the plugin sees it on either platform. */
interface CommandSender2 {
    CommandSender2[] EMPTY = new CommandSender2[0];

    String getName();

    /** Whether a player's display name differs from the name. */
    default boolean isAlternate() {
        return isPlayer() && !getAlternateName().equals(getName());
    }

    /** The player's display name. */
    String getAlternateName();

    /** The platform's own sender object. */
    Object getHandle();

    void sendMessage(String message);

    /** Sends a chat component given as JSON. */
    void sendJson(String json);

    boolean hasPermission(String permission);

    /** The player's UUID, or null for the console. */
    String getUuid();

    /** The player's IP, or null for the console. */
    String getAddress();

    boolean isPlayer();
}
