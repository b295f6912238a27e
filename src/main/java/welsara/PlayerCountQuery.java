/*
 * Supplies the PLAYERS table count from the connection with the flag true, the counterpart of the
 * false-flag player query, and get boxes the int for the ValueSupplier interface.
 */
package welsara;

final class PlayerCountQuery extends BaseOption implements ValueSupplier {
   protected final transient Connection2 source;
   protected static transient String tag = "";
   protected static transient String secondTag = "";

   @Override
   public final Object get() {
      return this.queryCount();
   }

   public final int queryCount() {
      return this.source.count(Table.PLAYERS, true);
   }

   PlayerCountQuery(Connection2 source) {
      super(0);
      this.source = source;
   }

   static {
      Object placeholder = null;

   }
}
