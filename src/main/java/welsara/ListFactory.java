package welsara;

final class ListFactory {
    /** Opaque flag read by ListUtils: null on the normal path. */
    private static Object state;

    private ListFactory() {
    }

    static Object getState() {
        return state;
    }
}
