package welsara;

final class FlowGuard {
    /** Opaque flag read by Regex: null on the normal path. */
    private static String token;

    private FlowGuard() {
    }

    static String token() {
        return token;
    }
}
