package welsara;

final class ContextLocal extends ThreadLocal {
   protected final transient ModularPlugin source;
   protected static transient String textA = "";

   ContextLocal(ModularPlugin source) {
      this.source = source;
   }

   static {
   }
}
