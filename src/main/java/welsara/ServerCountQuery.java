/*
 * Supplies the SERVERS table count from the connection with the flag true, and get returns the int
 * from queryTotal boxed as an Object.
 */
package welsara;

final class ServerCountQuery extends BaseOption implements ValueSupplier {
   protected final transient Connection2 source;
   protected static transient String tag = "";

   @Override
   public final Object get() {
      return this.queryTotal();
   }

   public final int queryTotal() {
      return this.source.count(Table.SERVERS, true);
   }

   ServerCountQuery(Connection2 source) {
      super(0);
      this.source = source;
   }

   static {
      Object placeholder = null;

   }
}
