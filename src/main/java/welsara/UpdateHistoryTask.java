package welsara;

final class UpdateHistoryTask implements Runnable {
   protected final transient Database executor;
   protected final transient CommandSender2 source;
   protected final transient WelsaraCommand handler;

   UpdateHistoryTask(WelsaraCommand handler, Database db, CommandSender2 target) {
      this.handler = handler;
      this.executor = db;
      this.source = target;
   }

   @Override
   public final void run() {
      WelsaraCommand.updateHistory(this.executor, this.source);
   }
}
