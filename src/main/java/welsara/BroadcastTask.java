package welsara;

import java.util.Collection;

import welsara.api.Events;

final class BroadcastTask implements Runnable {
   protected final transient Collection recipients;
   protected final transient ModuleHost sender;
   protected final transient String message;
   protected final transient String server;

   BroadcastTask(Collection recipients, ModuleHost sender, String message, String server) {
      this.recipients = recipients;
      this.sender = sender;
      this.message = message;
      this.server = server;
   }

   @Override
   public final void run() {
      int[] ids = CastFailure.getIds();

      for (Events.Listener listener : (Iterable<Events.Listener>)this.recipients) {
         try {
            listener.broadcastSent(this.message, this.server);
         } catch (Throwable e) {
            ErrorLog.INSTANCE.report(this.sender, e);
         }

         if (ids == null) {
            return;
         }
      }
   }
}
