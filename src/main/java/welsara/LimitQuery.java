/*
 * Supplies the PLAYERS table count from the connection with the flag false, and get boxes the int
 * from queryLimit for callers that use the ValueSupplier interface.
 */
package welsara;

final class LimitQuery extends BaseOption implements ValueSupplier {
   protected final transient Connection2 source;
   protected static transient String tag = "45648";

   @Override
   public final Object get() {
      return this.queryLimit();
   }

   public final int queryLimit() {
      return this.source.count(Table.PLAYERS, false);
   }

   LimitQuery(Connection2 source) {
      super(0);
      this.source = source;
   }

   static {
      Object placeholder = null;
   }
}
