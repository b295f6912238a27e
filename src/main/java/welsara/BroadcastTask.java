/*
 * Passes a broadcast message and its server name to the listeners in a collection when run as a
 * Runnable. A listener that throws has its failure reported to the error log along with the host,
 * instead of the failure escaping run().
 */
package welsara;

import java.util.Collection;

import welsara.api.Events;

final class BroadcastTask implements Runnable {
   protected final transient Collection listeners;
   protected final transient ModuleHost host;
   protected final transient String message;
   protected final transient String server;

   BroadcastTask(Collection listeners, ModuleHost host, String message, String server) {
      this.listeners = listeners;
      this.host = host;
      this.message = message;
      this.server = server;
   }

   @Override
   public final void run() {
      int[] ids = CastFailure.getIds();

      // The raw collection is cast per element during iteration, outside the try, so a
      // non-listener element fails with a ClassCastException that is not reported.
      for (Events.Listener listener : (Iterable<Events.Listener>)this.listeners) {
         try {
            listener.broadcastSent(this.message, this.server);
         } catch (Throwable e) {
            ErrorLog.INSTANCE.report(this.host, e);
         }

         if (ids == null) {
            return;
         }
      }
   }
}
