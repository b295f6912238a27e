/*
 * Static factory that wraps each kind of JDBC object in its matching wrapper class. The connection
 * is wrapped first, and statements and result sets are then tied to the WrappedConnection that
 * owns them.
 */
package welsara;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

final class JdbcWrapperFactory {

   /**
    * Passes every argument straight through, so the caller, call chain, policy, id and the
    * leak-tracking and rollback flags stay fixed for this connection.
    */
   static final WrappedConnection wrapConnection(Record3 caller, Connection wrapped, FixedArrayList callChain, Settings policy, long connectionId, boolean trackLeaks, boolean allowRollback) {
      return new WrappedConnectionImpl(caller, wrapped, callChain, policy, connectionId, trackLeaks, allowRollback);
   }

   static final PreparedStatement wrapPreparedStatement(WrappedConnection owner, PreparedStatement wrapped) {
      return new WrappedPreparedStatement(owner, wrapped);
   }

   static final ResultSet wrapResultSet(WrappedConnection owner, Config metadata, ResultSet wrapped) {
      return new WrappedResultSet(owner, metadata, wrapped);
   }

   static final CallableStatement wrapCallableStatement(WrappedConnection owner, CallableStatement wrapped) {
      return new WrappedCallableStatement(owner, wrapped);
   }

   static final Statement wrapStatement(WrappedConnection owner, Statement wrapped) {
      return new WrappedStatement(owner, wrapped);
   }
}
