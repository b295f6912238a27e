package welsara;

/** The plugin's tables; a table's name carries the configured prefix. */
enum Table {
    BANS("bans"),
    MUTES("mutes"),
    WARNINGS("warnings"),
    KICKS("kicks"),
    PLAYERS("history"),
    SYNC("sync");

    private static volatile String prefix = "";
    private final String table;

    Table(String table) {
        this.table = table;
    }

    static Table[] all() {
        return values();
    }

    /** The SQL with each {table} placeholder replaced by that table's name. */
    static String fill(String sql) {
        for (Table table : all()) {
            sql = sql.replace('{' + table.name().toLowerCase() + '}', table.toString());
        }
        return sql;
    }

    static void setPrefix(String prefix) {
        Table.prefix = prefix;
    }

    @Override
    public String toString() {
        return prefix + this.table;
    }

    /** Opaque flag read by YamlConfig: non-null on the normal path. */
    private static int[] current = new int[0];

    static int[] current() {
        return current;
    }
}
