package welsara;

final class SettingsHolder {
    /** Opaque flag read by SetUtils: null on the normal path. */
    private static String setting;

    private SettingsHolder() {
    }

    static String getSetting() {
        return setting;
    }
}
