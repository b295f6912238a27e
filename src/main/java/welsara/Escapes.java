package welsara;

final class Escapes {
    /** Opaque flag read by ClassScanner: null on the normal path. */
    private static BaseHandler[] handlers;

    private Escapes() {
    }

    static BaseHandler[] handlers() {
        return handlers;
    }

    static void setHandlers(BaseHandler[] value) {
        handlers = value;
    }
}
