package welsara;

final class NativeHelper {
    /** Opaque flag read by PlayerDisconnectListener: 0 on the normal path. */
    private static int state;

    private NativeHelper() {
    }

    static int check() {
        return state;
    }
}
