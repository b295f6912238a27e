package welsara;

final class HandlerState {
    /** Opaque flag read by BaseHandler: 0 on the normal path. */
    private static int state;

    private HandlerState() {
    }

    static int current() {
        return state;
    }
}
