/*
 * Builds one shared Connection proxy at class load; every method call on it goes to a
 * DummyConnectionHandler.
 */
package welsara;

import java.lang.reflect.Proxy;
import java.sql.Connection;

final class DummyConnections {
   protected static final transient Connection dummyConnection;

   static {
      dummyConnection = createDummyConnection();
   }

   private static final Connection createDummyConnection() {
      DummyConnectionHandler handler = new DummyConnectionHandler();
      // The proxy implements only Connection, so casting it to any other interface fails.
      return (Connection)Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[]{Connection.class}, handler);
   }

   private DummyConnections() {
   }
}
