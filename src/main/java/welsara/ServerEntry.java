package welsara;

/** A server that the settings list: its host and two durations in milliseconds. */
final class ServerEntry {
    private final String host;
    private final long first;
    private final long second;

    ServerEntry(String host, long first, long second) {
        this.host = host;
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return this.host + " (" + this.first + " ms, " + this.second + " ms)";
    }
}
