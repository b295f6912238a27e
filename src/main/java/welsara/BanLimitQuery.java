package welsara;

final class BanLimitQuery extends BaseOption implements ValueSupplier {
   protected final transient Connection2 source;
   protected static transient String tag = "52126";

   @Override
   public final Object get() {
      return this.queryBanLimit();
   }

   public final int queryBanLimit() {
      return this.source.count(Flags.BANS, false);
   }

   BanLimitQuery(Connection2 source) {
      super(0);
      this.source = source;
   }

   static {
      while(BanLimitQuery.class.getName().charAt(3) != 'e' && (BanLimitQuery.class.getModifiers() & 0x1000) != 0) {
      }

      Object placeholder = null;

      while(!BanLimitQuery.class.getName().startsWith("")) {
      }

   }
}
