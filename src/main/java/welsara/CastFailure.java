package welsara;

/** A failed cast of the compiled code; also holds the opaque flag that the notifiers read. */
class CastFailure extends RuntimeException {
    /** Opaque flag: not null on the normal path. */
    private static int[] ids = new int[0];

    CastFailure(String message) {
        super(message);
    }

    static int[] getIds() {
        return ids;
    }
}
