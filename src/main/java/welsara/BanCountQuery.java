/*
 * Supplies a count from the connection's BANS table with the flag true, and get returns the int
 * from queryRemaining boxed as an Object.
 */
package welsara;

final class BanCountQuery extends BaseOption implements ValueSupplier {
   protected final transient Connection2 source;

   @Override
   public final Object get() {
      return this.queryRemaining();
   }

   public final int queryRemaining() {
      return this.source.count(Table.BANS, true);
   }

   BanCountQuery(Connection2 source) {
      super(0);
      this.source = source;
   }

   static {
      Object placeholder = null;
   }
}
