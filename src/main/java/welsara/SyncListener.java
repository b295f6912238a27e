package welsara;

/** A listener of the sync events that the poller reads from the database. */
interface SyncListener {
    Default DEFAULT = Default.INSTANCE;

    /** Takes one event: the server that wrote it, its type and its text. */
    boolean onEvent(ServerIdentity server, EventType type, String info);

    /** What a listener answers once it has taken an event. */
    enum Default {
        INSTANCE;

        boolean isActive() {
            return false;
        }
    }
}
