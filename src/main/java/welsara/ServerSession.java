package welsara;

/** The running pool of the database, as the status shows it. */
final class ServerSession {
    private final transient PoolStats stats;

    ServerSession(PoolStats stats) {
        this.stats = stats;
    }
}
