/*
 * Runnable that hands one lifted punishment to the API listeners in iteration order. Each
 * listener's failure is caught and logged against the host through ErrorLog, so it is not thrown
 * out of run.
 */
package welsara;

import java.util.Collection;
import java.util.Iterator;

import welsara.api.Entry;
import welsara.api.Events;

final class EntryRemovedNotifier implements Runnable {
   protected final transient Collection listeners;
   protected final transient Entry entry;
   protected final transient Punishment context;
   protected final transient ModuleHost host;

   EntryRemovedNotifier(Collection listeners, Entry entry, Punishment context, ModuleHost host) {
      this.listeners = listeners;
      this.entry = entry;
      this.context = context;
      this.host = host;
   }

   @Override
   public final void run() {
      int[] ids = CastFailure.getIds();
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         // The cast is outside the try, so an element that is not an Events.Listener throws out of
         // run.
         Events.Listener listener = (Events.Listener)iterator.next();

         // Catching Throwable keeps one listener's failure from leaving run.
         try {
            listener.entryRemoved(this.entry);
         } catch (Throwable failure) {
            ErrorLog.INSTANCE.report(this.host, failure);
         }

         if (ids == null) {
            break;
         }
      }

   }
}
