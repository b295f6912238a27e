/*
 * Holds a process-wide array of BaseOption handlers, set through setHandlers and read through
 * getHandlers; onSuppressed ignores both throwables.
 */
package welsara;

class ThrowableHandler {
   protected static transient String textA = "";
   protected static transient String textB = "87249";
   private static transient BaseOption[] handlers;

   public void onSuppressed(Throwable first, Throwable second) {
   }

   public static final void setHandlers(BaseOption... handlers) {
      // Stores the varargs array itself, so a caller passing an array keeps sharing it.
      ThrowableHandler.handlers = handlers;
   }

   public static final BaseOption[] getHandlers() {
      return handlers;
   }

   public ThrowableHandler() {
   }

   static {
      // At class load the field is still unset, so a three-slot array of null entries is
      // installed.
      if(getHandlers() == null) {
         setHandlers(new BaseOption[3]);
      }
   }
}
