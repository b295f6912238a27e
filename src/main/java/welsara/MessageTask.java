/*
 * Replaces the owner's active query. It first unregisters the current query. It then builds a
 * select query over the primary store or an update query over the secondary store, based on each
 * store's setting type. The new query is recorded as current and registered with the new registry.
 * If neither choice completes, the owner's scheduler is asked to run the task again later.
 */
package welsara;

final class MessageTask implements Runnable {
   protected final transient CharSequence message;
   protected final transient ItemStore owner;

   MessageTask(ItemStore owner, CharSequence message) {
      this.owner = owner;
      this.message = message;
   }

   @Override
   public final void run() {
      int mode = Connection2.checkMode();
      Argument current = this.owner.currentQuery;

      try {
         if(current != null) {
            ItemStore.getOldRegistry(this.owner).unregister(new Argument[]{current});
         }
      } catch (CastFailure failure) {
         ErrorHandler.handle();
         throw rethrow(failure);
      }

      // In mode 0 with no message, nothing is built, and currentQuery still points at the query
      // that was just unregistered.
      if(mode == 0 && this.message == null) {
         return;
      }

      int type;
      try {
         type = ItemStore.getPrimarySetting(this.owner).getType();
      } catch (CastFailure failure) {
         ErrorHandler.handle();
         throw rethrow(failure);
      }

      // For example, in mode 0 a primary type of 0 ends in the select path, while a primary type
      // of 2 falls through to the secondary type check.
      if(mode == 0) {
         if(type == 0) {
            Argument query = new SelectQuery(ItemStore.getPrimaryStore(this.owner));
            this.owner.currentQuery = query;
            ItemStore.getNewRegistry(this.owner).register(new Argument[]{query});
            return;
         }

         try {
            type = ItemStore.getSecondarySetting(this.owner).getType();
         } catch (CastFailure failure) {
            ErrorHandler.handle();
            throw rethrow(failure);
         }
      }

      // Outside mode 0 the primary type is checked here. An update query built in that case is
      // neither recorded nor registered, so control reaches the reschedule.
      if(type == 1) {
         Argument query = new UpdateQuery(ItemStore.getSecondaryStore(this.owner));
         if(mode == 0) {
            this.owner.currentQuery = query;
            ItemStore.getNewRegistry(this.owner).register(new Argument[]{query});
            return;
         }
      }

      // Neither store is available yet, try again later
      this.owner.scheduler.schedule(2L);
   }

   private static final CastFailure rethrow(CastFailure failure) {
      return failure;
   }

   static {
   }
}
