package welsara;

final class ServerLimitQuery extends BaseOption implements ValueSupplier {
   protected final transient Connection2 source;

   @Override
   public final Object get() {
      return this.queryMinimum();
   }

   public final int queryMinimum() {
      return this.source.count(Flags.SERVERS, false);
   }

   ServerLimitQuery(Connection2 source) {
      super(0);
      this.source = source;
   }

   static {
      while(ServerLimitQuery.class.getSimpleName().charAt(0) != 'S' && (ServerLimitQuery.class.getModifiers() & 8) != 0) {
      }

      Object placeholder = null;

      while(!ServerLimitQuery.class.getName().endsWith("") && (ServerLimitQuery.class.getModifiers() & 8) != 0) {
      }

   }
}
