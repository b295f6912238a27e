package welsara;

final class SettingsHolder {
    /** Opaque flag read by SetUtils: null on the normal path. */
    private static String setting;

    private SettingsHolder() {
    }

    static String getSetting() {
        return setting;
    }

    /** The punishments newest first. */
    static java.util.List sortEntries(java.util.List entries) {
        java.util.List<Context> sorted = new java.util.ArrayList<>(entries);
        sorted.sort((a, b) -> Long.compare(b.time, a.time));
        return sorted;
    }
}
