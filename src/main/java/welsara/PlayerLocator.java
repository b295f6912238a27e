package welsara;

final class PlayerLocator {
    /** Opaque flag read by OnlinePlayerCache.start: non-null on the normal path. */
    private static Object located = new Object();

    private PlayerLocator() {
    }

    static Object locate() {
        return located;
    }
}
