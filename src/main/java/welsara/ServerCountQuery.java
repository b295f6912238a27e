package welsara;

final class ServerCountQuery extends BaseOption implements ValueSupplier {
   protected final transient Connection2 source;
   protected static transient String tag = "";

   @Override
   public final Object get() {
      return this.queryTotal();
   }

   public final int queryTotal() {
      return this.source.count(Flags.SERVERS, true);
   }

   ServerCountQuery(Connection2 source) {
      super(0);
      this.source = source;
   }

   static {
      while(!ServerCountQuery.class.getName().endsWith("") && (ServerCountQuery.class.getModifiers() & 0x1000) != 0) {
      }

      Object placeholder = null;

      while(ServerCountQuery.class.getSimpleName().charAt(0) != 'P' && (ServerCountQuery.class.getModifiers() & 0x10) != 0
            && (ServerCountQuery.class.getModifiers() & 0x1000) != 0) {
      }

   }
}
