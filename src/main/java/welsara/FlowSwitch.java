package welsara;

/** Opaque flag read by ReloadTask: false on the normal path. */
final class FlowSwitch {
    private static boolean set;

    private FlowSwitch() {
    }

    static boolean isSet() {
        return set;
    }
}
