package welsara;

import java.util.Collection;
import java.util.Iterator;

import welsara.api.Entry;
import welsara.api.Events;

final class EntryRemovedNotifier implements Runnable {
   protected final transient Collection listeners;
   protected final transient Entry entry;
   protected final transient Punishment context;
   protected final transient ModuleHost logger;

   EntryRemovedNotifier(Collection listeners, Entry entry, Punishment context, ModuleHost logger) {
      this.listeners = listeners;
      this.entry = entry;
      this.context = context;
      this.logger = logger;
   }

   @Override
   public final void run() {
      int[] ids = CastFailure.getIds();
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         Events.Listener listener = (Events.Listener)iterator.next();

         try {
            listener.entryRemoved(this.entry);
         } catch (Throwable failure) {
            ErrorLog.INSTANCE.report(this.logger, failure);
         }

         if (ids == null) {
            break;
         }
      }

   }
}
