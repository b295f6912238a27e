package welsara;

/** The kinds of punishment, each kept in its own table. */
enum EntryType {
    BAN(Table.BANS),
    MUTE(Table.MUTES),
    WARNING(Table.WARNINGS),
    KICK(Table.KICKS);

    /** Opaque flag read by NameChecks: null on the normal path. */
    private static String marker;
    private final Table table;

    EntryType(Table table) {
        this.table = table;
    }

    static EntryType[] all() {
        return values();
    }

    static String marker() {
        return marker;
    }

    Table getTable() {
        return this.table;
    }

    /** Whether the settings leave this kind on: their disabled types don't name it. */
    boolean isEnabled() {
        PluginConfig config = ((ErrorReporter) Database.current.context.getModule(ErrorReporter.class)).getConfig();
        return !config.getDisabledTypes().contains(name().toLowerCase());
    }
}
