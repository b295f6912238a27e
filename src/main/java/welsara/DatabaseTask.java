/*
 * Holds everything one database job needs: success, failure and completion callbacks, SQL text,
 * table name, a parameter, an open statement and connection, the database, the plugin config, a
 * state tracker and a timestamp. Running it only calls Database.process with the stored database,
 * so run itself reads none of the other fields. All fields are set once in the constructor and
 * never change.
 */
package welsara;

import java.sql.Connection;
import java.sql.Statement;

final class DatabaseTask implements Runnable {
    DatabaseTask(final ValueHolder2 onSuccess, final ValueHolder2 onFailure, final String sql, final String table, final ValueHolder2 onComplete, final String parameter, final Statement statement, final Connection connection, final Database database, final PluginConfig session, final StateTracker handler, final long n) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.sql = sql;
        this.table = table;
        this.onComplete = onComplete;
        this.parameter = parameter;
        this.statement = statement;
        this.connection = connection;
        this.database = database;
        this.session = session;
        this.handler = handler;
        // The last constructor argument is stored as the timestamp; the other arguments map one to
        // one onto the field of the same name.
        this.timestamp = n;
    }

    public final void run() {
        Database.process(this.database);
    }

    protected final transient ValueHolder2 onSuccess;
    protected final transient ValueHolder2 onFailure;
    protected final transient String sql;
    protected final transient String table;
    protected final transient ValueHolder2 onComplete;
    protected final transient String parameter;
    protected final transient Statement statement;
    protected final transient Connection connection;
    protected final transient Database database;
    protected final transient PluginConfig session;
    protected final transient StateTracker handler;
    protected final transient long timestamp;

    protected static transient String salt = "67275";
}
