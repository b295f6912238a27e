package welsara;

final class DispatchTask2 implements Runnable {
   protected final transient Database connection;
   protected final transient String sql;
   protected final transient String param;
   protected final transient String suffix;
    protected static transient String filler = "43992";

   static {
        Object placeholder = null;

    }

   @Override
   public final void run() {
      this.connection.execute((Callback)(new RunnableTask(this)));
   }

   DispatchTask2(Database connection, String sql, String param, String suffix) {
      this.connection = connection;
      this.sql = sql;
      this.param = param;
      this.suffix = suffix;
   }
}
