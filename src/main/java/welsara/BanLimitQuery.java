/*
 * Supplies the BANS table count from the connection with the flag false, the counterpart of the
 * true-flag ban query, and get returns that int boxed as an Object.
 */
package welsara;

final class BanLimitQuery extends BaseOption implements ValueSupplier {
   protected final transient Connection2 source;
   protected static transient String tag = "52126";

   @Override
   public final Object get() {
      return this.queryBanLimit();
   }

   public final int queryBanLimit() {
      return this.source.count(Table.BANS, false);
   }

   BanLimitQuery(Connection2 source) {
      super(0);
      this.source = source;
   }

   static {
      Object placeholder = null;

   }
}
