package welsara;

/** A player or the console, as the plugin sees it on either platform. */
interface CommandSender2 {
    CommandSender2[] EMPTY = new CommandSender2[0];

    String getName();

    Object getHandle();

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
