package welsara;

final class MarkerIterator {
    /** Opaque flag read by ProxyLookup: not null on the normal path. */
    private static String marker = "";

    private MarkerIterator() {
    }

    static String marker() {
        return marker;
    }
}
