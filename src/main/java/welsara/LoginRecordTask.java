package welsara;

final class LoginRecordTask implements Runnable {
   protected final transient Database connection;
   protected final transient String name;
   protected final transient String uuid;
   protected final transient String ip;

   @Override
   public final void run() {
      this.connection.submit(new LoginRecordCallback(this));
   }

   LoginRecordTask(Database connection, String name, String uuid, String ip) {
      this.connection = connection;
      this.name = name;
      this.uuid = uuid;
      this.ip = ip;
   }
}
