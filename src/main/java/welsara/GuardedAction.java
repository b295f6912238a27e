/*
 * Resolves a key held in a shared holder against a connection, rejects the found record when its
 * name contains the chosen prefix, and otherwise publishes the record's name and value through the
 * two holders. invoke adapts handle to a one-argument call and returns UnitValue.INSTANCE; any
 * throwable from handle leaves unwrapped through sneakyThrow.
 */
package welsara;

final class GuardedAction extends BaseOption implements Initializable {
   protected final transient ValueHolder2 valueRef;
   protected final transient ValueHolder2 nameRef;
   protected static transient String primaryTag = "62688";
   protected static transient String secondaryTag = "26681";

   static {
      Object o = null;
   }

   @Override
   public final Object invoke(Object p1) {
      // A non-Connection2 argument fails here with ClassCastException before handle runs.
      this.handle((Connection2)p1);
      return UnitValue.INSTANCE;
   }

   public final void handle(Connection2 connection) {
      try {
         boolean unchecked = MessageFormatter.isUninitialized();
         String key;
         try {
            // valueRef is both the lookup key read here and the slot that later receives the
            // record's value.
            key = (String)this.valueRef.value;
            if (key == null) {
               Assertions.check();
            }
         } catch (HandlerException e) {
            ErrorHook.beforeThrow();
            throw e;
         }

         HistoryRecord record = connection.lookup(key);
         try {
            if (!unchecked && record == null) {
               throw new HandlerException();
            }

            String name = record.getName();
            String prefix = name;
            if (!unchecked) {
               if (name == null) {
                  Assertions.check();
               }
               // Unless the flag is set, the prefix tested is "#"; with it set, the name is tested
               // against itself.
               prefix = "#";
            }

            if (StringFunctions.contains(name, prefix, false, 2, (Object)null)) {
               throw new HandlerException();
            }
         } catch (HandlerException e) {
            ErrorHook.beforeThrow();
            throw e;
         }

         // Both holders change only after every check has passed.
         this.nameRef.value = record.getName();
         this.valueRef.value = record.getValue();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   GuardedAction(ValueHolder2 valueRef, ValueHolder2 nameRef) {
      super(1);
      this.valueRef = valueRef;
      this.nameRef = nameRef;
   }

   // Rethrows without wrapping, even for checked exceptions.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
