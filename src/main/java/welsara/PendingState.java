/*
 * Holds an index and a timestamp that both start at -1, meaning not yet set.
 */
package welsara;

final class PendingState {
    protected transient int index;

    protected transient long timestamp;

    protected static transient String salt = "";

    public PendingState() {
        this.index = -1;
        this.timestamp = -1L;
    }
}
