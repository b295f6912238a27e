package welsara;

final class ExecutionMode {
    /** Opaque flag read by SyncPoller: 0 on the normal path. */
    private static int mode;

    private ExecutionMode() {
    }

    static int current() {
        return mode;
    }
}
