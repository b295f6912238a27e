/*
 * Runs a SQL statement on a given connection as a Runnable task, then hands control back to the
 * owning database object to finish.
 */
package welsara;

import java.sql.Connection;

final class DatabaseWriter implements Runnable {
  protected final transient Connection connection;
  protected final transient String sql;
  protected final transient Database2 database;

  DatabaseWriter(Database2 database, Connection connection, String sql) {
    super();
    this.database = database;
    this.connection = connection;
    this.sql = sql;
  }

  @Override
  public final void run() {
    this.database.execute(this.connection, this.sql);
    // Finish is skipped only when the config value is null and the database state is nonzero; in
    // every other case it runs.
    String v0 = Config.getValue();
    if (v0 == null) {
      if ((Database2.getState(this.database)) != 0) {
        return;
      }
    }

    Database2.finish(this.database);
  }
}
