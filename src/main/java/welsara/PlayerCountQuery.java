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
      return this.source.count(Flags.PLAYERS, true);
   }

   PlayerCountQuery(Connection2 source) {
      super(0);
      this.source = source;
   }

   static {
      while(PlayerCountQuery.class.getName().charAt(7) != 's') {
      }

      Object placeholder = null;

      while(PlayerCountQuery.class.getSimpleName().length() + 119 != 120 && (PlayerCountQuery.class.getModifiers() & 0x10) != 0) {
      }

   }
}
