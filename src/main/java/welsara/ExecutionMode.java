package welsara;

final class ExecutionMode {
    /** Opaque flag read by TaskRunner: 0 on the normal path. */
    private static int mode;

    private ExecutionMode() {
    }

    static int current() {
        return mode;
    }
}
