/*
 * Opens a connection from the owner's connection source and executes it once. The connection is
 * closed both after success and when execute throws, and the original failure is rethrown after
 * the close attempt.
 */
package welsara;

final class CloseTask implements Runnable {
   protected final transient ItemStore owner;
   protected static transient String textA = "";

   CloseTask(ItemStore owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      int mode = Connection2.checkState();
      Connection2 connection = this.owner.connectionSource.openConnection();

      try {
         connection.execute();
      } catch (Throwable failure) {
         try {
            if(mode == 0 || connection != null) {
               connection.close();
            }
         } catch (CastFailure castFailure) {
            throw rethrow(castFailure);
         }

         // If close itself throws a CastFailure, that exception propagates instead of the original
         // failure.
         throw failure;
      }

      if(mode == 0 || connection != null) {
         connection.close();
      }
   }

   /**
    * Returns the argument unchanged so callers can write throw rethrow(...).
    */
   private static final CastFailure rethrow(CastFailure failure) {
      return failure;
   }

   static {
   }
}
