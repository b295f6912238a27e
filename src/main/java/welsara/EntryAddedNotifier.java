/*
 * Runnable that passes one entry to entryAdded on each listener in a collection, in the
 * collection's iteration order.
 */
package welsara;

import java.util.Collection;

import welsara.api.Entry;
import welsara.api.Events;

final class EntryAddedNotifier implements Runnable {
   protected final transient Collection listeners;
   protected final transient Entry entry;
   protected final transient Punishment punishment;
   protected final transient ModuleHost host;

   @Override
   public final void run() {
      // a null guard stops the loop after the first listener
      int[] guard = CastFailure.getIds();

      // The collection is raw and is cast here, so an element that is not an Events.Listener fails
      // with ClassCastException.
      for (Events.Listener listener : (Iterable<Events.Listener>)this.listeners) {
         handled: {
            try {
               listener.entryAdded(this.entry);
            } catch (Throwable error) {
               ErrorLog.INSTANCE.report(this.host, error);
               break handled;
            }

            if (guard == null) {
               return;
            }
         }

         if (guard == null) {
            break;
         }
      }

   }

   EntryAddedNotifier(Collection listeners, Entry entry, Punishment punishment, ModuleHost host) {
      this.listeners = listeners;
      this.entry = entry;
      this.punishment = punishment;
      this.host = host;
   }
}
