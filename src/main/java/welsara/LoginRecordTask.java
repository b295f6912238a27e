/*
 * Runnable that, when run, hands the database a LoginRecordCallback built on itself, which writes
 * this player's UUID, name and IP into the login history.
 */
package welsara;

final class LoginRecordTask implements Runnable {
   protected final transient Database database;
   protected final transient String name;
   protected final transient String uuid;
   protected final transient String ip;

   @Override
   public final void run() {
      this.database.submit(new LoginRecordCallback(this));
   }

   LoginRecordTask(Database database, String name, String uuid, String ip) {
      this.database = database;
      this.name = name;
      this.uuid = uuid;
      this.ip = ip;
   }
}
