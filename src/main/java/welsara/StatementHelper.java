/*
 * Runs prepared statements through the Database module fetched from the host. Queries return the
 * result set, and updates return the database's result and close the statement.
 */
package welsara;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

final class StatementHelper {
    protected static transient String filler = "";

   static {
        Object placeholder = null;

    }

   public static final ResultSet executeQuery(PreparedStatement statement) {
      // Unlike executeUpdate, this leaves the statement open, so the caller must close it along
      // with the ResultSet.
      return ((Database)HostHolder.Companion.getHost().getModule(Database.class)).executeQuery(statement);
   }

   // Runs the update and closes the statement afterwards, keeping a failure as the suppressing cause.
   public static final int executeUpdate(PreparedStatement statement) {
    try {
      Database database = (Database)HostHolder.Companion.getHost().getModule(Database.class);
      AutoCloseable closeable = statement;
      Throwable cause = null;
      int updated;

    try {
      updated = database.executeUpdate(statement);
    } catch (Throwable e) {
      ErrorHandler.handle();
      // The failure is stored as cause so the finally block closes the statement with it before
      // the original exception propagates.
      cause = e;

    try {
      throw e;
    } finally {
        IoUtils.closeWithSuppressed(closeable, cause);
      }
   }

    // On success cause is still null, so the statement is closed with no pending failure.
    IoUtils.closeWithSuppressed(closeable, cause);
    return updated;
    } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

    /**
     * The generic throw lets checked exceptions escape undeclared, and the RuntimeException return
     * type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T)e;
    }
}
