package welsara;

class ThrowableHandler {
   protected static transient String textA = "";
   protected static transient String textB = "87249";
   private static transient BaseOption[] handlers;

   public void onSuppressed(Throwable first, Throwable second) {
   }

   public static final void setHandlers(BaseOption... handlers) {
      ThrowableHandler.handlers = handlers;
   }

   public static final BaseOption[] getHandlers() {
      return handlers;
   }

   public ThrowableHandler() {
   }

   static {
      // Spins unless the class still has its expected name length
      while(ThrowableHandler.class.getName().length() << 2 != 44) {
      }

      if(getHandlers() == null) {
         setHandlers(new BaseOption[3]);
      }

      while(!ThrowableHandler.class.getName().equals("welsara.cN") && (ThrowableHandler.class.getModifiers() & 8) != 0
            && (ThrowableHandler.class.getModifiers() & 0x1000) != 0) {
      }
   }
}
