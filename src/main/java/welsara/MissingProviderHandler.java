package welsara;

final class MissingProviderHandler extends BaseOption implements Initializable {
   protected final transient SubCommandC provider;
   protected final transient String name;
   protected static transient String tag = "40093";

   @Override
   public final Object invoke(Object p1) {
      this.reportMissing((Connection2)p1);
      return UnitValue.INSTANCE;
   }

   public final void reportMissing(Connection2 data) {
      Record2 entry = this.provider.lookup(this.name);
      Logger2 logger = Logger2.instance;
      Object message = CacheEntry.format((CharSequence)Messages.missingProvider, entry);
      logger.log(message);
      // log(...) is not expected to return
      throw null;
   }

   MissingProviderHandler(SubCommandC provider, String name) {
      super(1);
      this.provider = provider;
      this.name = name;
   }

   static {
      Object placeholder = null;

   }
}
