package welsara;

final class PlayerInfoTask extends BaseOption implements Initializable {
   protected final transient PlayerInfoCommand provider;
   protected final transient String name;
   protected static transient String tag = "40093";

   @Override
   public final Object invoke(Object p1) {
      this.reportMissing((Connection2)p1);
      return UnitValue.INSTANCE;
   }

   public final void reportMissing(Connection2 data) {
      HistoryRecord entry = this.provider.resolve(this.name);
      MessageFormatter logger = BaseCommand.INSTANCE;
      String message = Placeholders.withPlayer((CharSequence)Messages.missingProvider, entry);
      logger.throwNullMessage(message);
      // throwNullMessage(...) is not expected to return
      throw null;
   }

   PlayerInfoTask(PlayerInfoCommand provider, String name) {
      super(1);
      this.provider = provider;
      this.name = name;
   }

   static {
      Object placeholder = null;

   }
}
