package welsara;

import java.util.ArrayList;
import java.util.List;

final class SettingsHolder {
    /** Opaque flag read by SetUtils: null on the normal path. */
    private static String setting;

    private SettingsHolder() {
    }

    static String getSetting() {
        return setting;
    }

    /** The punishments newest first. */
    static List sortEntries(List entries) {
        List<Punishment> sorted = new ArrayList<>(entries);
        sorted.sort((a, b) -> Long.compare(b.time, a.time));
        return sorted;
    }
}
