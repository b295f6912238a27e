/*
 * Wraps a call to WelsaraCommand.updateHistory with the given database and sender, so the update
 * can be handed off and run later as a Runnable.
 */
package welsara;

final class UpdateHistoryTask implements Runnable {
   protected final transient Database database;
   protected final transient CommandSender2 sender;
   protected final transient WelsaraCommand command;

   UpdateHistoryTask(WelsaraCommand command, Database database, CommandSender2 sender) {
      this.command = command;
      this.database = database;
      this.sender = sender;
   }

   @Override
   public final void run() {
      WelsaraCommand.updateHistory(this.database, this.sender);
   }
}
