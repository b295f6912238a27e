/*
 * Supplies the SERVERS table count from the connection with the flag false, and returns it boxed
 * through get.
 */
package welsara;

final class ServerLimitQuery extends BaseOption implements ValueSupplier {
   protected final transient Connection2 source;

   @Override
   public final Object get() {
      return this.queryMinimum();
   }

   public final int queryMinimum() {
      return this.source.count(Table.SERVERS, false);
   }

   ServerLimitQuery(Connection2 source) {
      super(0);
      this.source = source;
   }

   static {
      Object placeholder = null;
   }
}
