/*
 * Runnable that opens a connection from the Database on each run, executes the stored SQL with its
 * table and prefix, and closes the connection in a finally block even when execution throws.
 */
package welsara;

public final class ExecuteAndCloseTask implements Runnable {
   private final transient String sql;
   private final transient Database source;
   private final transient String prefix;
   private final transient String table;

   public ExecuteAndCloseTask(Database source, String sql, String table, String prefix) {
      this.source = source;
      this.sql = sql;
      this.table = table;
      this.prefix = prefix;
   }

   @Override
   public final void run() {
      Connection2 conn = this.source.openConnection();

      try {
         conn.executeWithTable(this.sql, this.table, this.prefix);
      } finally {
         if(conn != null) {
            conn.close();
         }

      }

   }
}
