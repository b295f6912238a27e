package welsara;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import welsara.api.Events;

/** An open connection of the database, with the reads and writes that the jobs make. */
final class Connection2 implements AutoCloseable {
    static final Companion INSTANCE = new Companion();
    private static final String ENTRY = "SELECT id, uuid, ip, reason, operator_uuid, operator_name, time, until, scope, active FROM ";
    /** Opaque flag read by CloseTask, MessageTask and EventTypeLookup: 0 on the normal path. */
    private static int mode;
    /** The number the settings give the connections. */
    private static int setting;
    private final transient Database database;
    private final transient Connection connection;

    /** The settings of every connection. */
    static final class Companion {
        void configure(int value) {
            setting = value;
        }
    }

    Connection2(Database database, Connection connection) {
        this.database = database;
        this.connection = connection;
    }

    static int getMode() {
        return mode;
    }

    public long currentTime() {
        return System.currentTimeMillis();
    }

    /** The player's punishments of that type in the scope, newest first; only those in force when activeOnly. */
    public List<Punishment> findEntries(HistoryRecord record, EntryType type, String scope, boolean activeOnly) {
        return entries(type, "uuid = ?" + (activeOnly ? active() : ""), scope, activeOnly ? new Object[]{record.getUuid(), currentTime()} : new Object[]{record.getUuid()});
    }

    /** The punishments of that type of the player with that UUID, in the scope, newest first. */
    public List<Punishment> findEntriesFor(String uuid, EntryType type, String scope) {
        return entries(type, "uuid = ?", scope, uuid);
    }

    /** The punishment of that type and id in force, in the scope, or null. */
    public Punishment findEntry(String id, EntryType type, String scope) {
        List<Punishment> found = entries(type, "id = ?" + active(), scope, Long.parseLong(id), currentTime());
        return found.isEmpty() ? null : found.get(0);
    }

    /** The punishment of that type in force for the player, or null. */
    public Punishment findEntry(String name, String uuid, EntryType type) {
        return findActiveEntry(uuid, null, type, null);
    }

    /** The punishment of that type in force in the scope for the player's UUID, or for the IP when it has no UUID. */
    public Punishment findActiveEntry(String uuid, String ip, EntryType type, String scope) {
        List<Punishment> found = entries(type, "(uuid = ? OR (uuid IS NULL AND ip = ?))" + active(), scope, uuid, ip, currentTime());
        return found.isEmpty() ? null : found.get(0);
    }

    /** Writes a punishment in force from now until the given time (-1: for ever) and gives it back with its id. */
    public Punishment addEntry(EntryType type, String uuid, String ip, String reason, String operatorUuid, String operatorName, long until, String scope) {
        long now = currentTime();
        try (PreparedStatement statement = this.connection.prepareStatement("INSERT INTO " + type.getTable()
                + " (uuid, ip, reason, operator_uuid, operator_name, time, until, scope, active) VALUES (?, ?, ?, ?, ?, ?, ?, ?, TRUE)",
                new String[]{"id"})) {
            bind(statement, uuid, ip, reason, operatorUuid, operatorName, now, until, scope);
            statement.executeUpdate();
            try (ResultSet keys = statement.getGeneratedKeys()) {
                keys.next();
                Punishment entry = new Punishment(keys.getLong(1), type, uuid, ip, reason, operatorUuid, operatorName, now, until, scope, true);
                this.database.context.runAsync(new EntryAddedNotifier(Events.getListeners(), entry, entry, this.database.context));
                return entry;
            }
        } catch (SQLException e) {
            throw Database.rethrow(e);
        }
    }

    /** Lifts the punishment, and tells the API's listeners. */
    public void removeEntry(Punishment entry) {
        if (update("UPDATE " + entry.type.getTable() + " SET active = FALSE WHERE id = ? AND active", entry.id) > 0) {
            Punishment lifted = new Punishment(entry.id, entry.type, entry.uuid, entry.ip, entry.reason, entry.operatorUuid,
                    entry.operatorName, entry.time, entry.until, entry.scope, false);
            this.database.context.runAsync(new EntryRemovedNotifier(Events.getListeners(), lifted, lifted, this.database.context));
        }
    }

    /** Sets when the player's bans in force end; gives the number changed. */
    public int setExpiry(String uuid, long until) {
        return update("UPDATE " + Table.BANS + " SET until = ? WHERE uuid = ? AND active", until, uuid);
    }

    /** The player with that name, UUID or IP, as last seen, or null. */
    public HistoryRecord lookup(String key) {
        List<HistoryRecord> found = findRecords(key);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The history rows with that name, UUID or IP, newest first. */
    public List<HistoryRecord> findRecords(String key) {
        List<HistoryRecord> rows = new ArrayList<>();
        try (PreparedStatement statement = prepareStatement("SELECT name, uuid, ip FROM " + Table.PLAYERS
                + " WHERE LOWER(name) = LOWER(?) OR uuid = ? OR ip = ? ORDER BY time DESC, id DESC")) {
            bind(statement, key, key, key);
            try (ResultSet result = statement.executeQuery()) {
                while (result.next()) {
                    rows.add(new HistoryRecord(result.getString(1), result.getString(2), result.getString(3)));
                }
            }
            return rows;
        } catch (SQLException e) {
            throw Database.rethrow(e);
        }
    }

    /** The newest history row of that name, or null. */
    public HistoryRecord findHistory(String name) {
        for (HistoryRecord row : findRecords(name)) {
            if (name.equalsIgnoreCase(row.getName())) {
                return row;
            }
        }
        return null;
    }

    /** Writes that the player was seen with that name and IP now. */
    public void insertHistory(String uuid, String name, String ip) {
        update("INSERT INTO " + Table.PLAYERS + " (time, name, uuid, ip) VALUES (?, ?, ?, ?)", currentTime(), name, uuid, ip);
    }

    /** Writes a sync event of this server for the other servers. */
    public void send(EventType type, String info) {
        ServerIdentity server = this.database.getServerIdentity();
        update("INSERT INTO " + Table.SYNC + " (type, info, server_uuid, server_name, time) VALUES (?, ?, ?, ?, ?)",
                type.ordinal(), info, server.getId(), server.getName(), currentTime());
    }

    /** The id of the newest sync event, or 0. */
    public long lastEventId() {
        try (PreparedStatement statement = prepareStatement("SELECT COALESCE(MAX(id), 0) FROM " + Table.SYNC);
             ResultSet result = statement.executeQuery()) {
            result.next();
            return result.getLong(1);
        } catch (SQLException e) {
            throw Database.rethrow(e);
        }
    }

    /** Hands each sync event that another server wrote after that id to the listeners; gives the last id read. */
    public long readEvents(long afterId, Iterable<SyncListener> listeners) {
        long last = afterId;
        try (PreparedStatement statement = prepareStatement("SELECT id, type, info, server_uuid, server_name FROM " + Table.SYNC
                + " WHERE id > ? AND (server_uuid IS NULL OR server_uuid <> ?) ORDER BY id")) {
            bind(statement, afterId, this.database.getServerIdentity().getId());
            try (ResultSet result = statement.executeQuery()) {
                while (result.next()) {
                    last = result.getLong(1);
                    EventType type = EventType.Companion.byOrdinal(result.getInt(2));
                    ServerIdentity server = new ServerIdentity(result.getString(4), result.getString(5));
                    for (SyncListener listener : listeners) {
                        try {
                            listener.onEvent(server, type, result.getString(3));
                        } catch (Exception e) {
                            this.database.reportError(e);
                        }
                    }
                }
            }
            return last;
        } catch (SQLException e) {
            throw Database.rethrow(e);
        }
    }

    public PreparedStatement prepareStatement(String sql) {
        try {
            return this.connection.prepareStatement(sql);
        } catch (SQLException e) {
            throw Database.rethrow(e);
        }
    }

    public boolean isReadOnly() {
        try {
            return this.connection.isReadOnly();
        } catch (SQLException e) {
            throw Database.rethrow(e);
        }
    }

    public boolean isClosed() {
        try {
            return this.connection.isClosed();
        } catch (SQLException e) {
            throw Database.rethrow(e);
        }
    }

    @Override
    public void close() {
        try {
            this.connection.close();
        } catch (SQLException e) {
            throw Database.rethrow(e);
        }
    }

    private static String active() {
        return " AND active AND (until <= 0 OR until > ?)";
    }

    private List<Punishment> entries(EntryType type, String where, String scope, Object... values) {
        boolean scoped = scope != null && !scope.isEmpty() && !scope.equals("*");
        List<Punishment> found = new ArrayList<>();
        try (PreparedStatement statement = prepareStatement(ENTRY + type.getTable() + " WHERE " + where
                + (scoped ? " AND (scope = ? OR scope = '*')" : "") + " ORDER BY time DESC, id DESC")) {
            bind(statement, values);
            if (scoped) {
                statement.setString(values.length + 1, scope);
            }
            try (ResultSet result = statement.executeQuery()) {
                while (result.next()) {
                    found.add(new Punishment(result.getLong(1), type, result.getString(2), result.getString(3), result.getString(4),
                            result.getString(5), result.getString(6), result.getLong(7), result.getLong(8), result.getString(9),
                            result.getBoolean(10)));
                }
            }
            return found;
        } catch (SQLException e) {
            throw Database.rethrow(e);
        }
    }

    private int update(String sql, Object... values) {
        try (PreparedStatement statement = prepareStatement(sql)) {
            bind(statement, values);
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw Database.rethrow(e);
        }
    }

    private static void bind(PreparedStatement statement, Object... values) throws SQLException {
        for (int i = 0; i < values.length; i++) {
            statement.setObject(i + 1, values[i]);
        }
    }

    /** The rows read from the punishment table as history rows: its operators' names and UUIDs. */
    public List<HistoryRecord> readRecords(Table table, ResultSet result) {
        List<HistoryRecord> rows = new ArrayList<>();
        try {
            while (result.next()) {
                rows.add(new HistoryRecord(result.getString("operator_name"), result.getString("operator_uuid"), null));
            }
            return rows;
        } catch (SQLException e) {
            throw Database.rethrow(e);
        }
    }

    /** Sets the column from one value to another in every punishment table; gives the number of rows changed. */
    public int replaceValue(String column, String from, String to) {
        int changed = 0;
        for (EntryType type : EntryType.all()) {
            changed += update("UPDATE " + type.getTable() + " SET " + column + " = ? WHERE " + column + " = ?", to, from);
        }
        return changed;
    }

    /** The punishments of that type still in force whose time has run out. */
    public List<Punishment> findExpiredEntries(EntryType type) {
        return entries(type, "active AND until > 0 AND until <= ?", null, currentTime());
    }
}
