/*
 * Resolves the named player's record and hands throwNullMessage a message built from
 * Messages.missingProvider with that player's placeholders. sendPlayerInfo always ends by
 * throwing, so invoke never reaches its return.
 */
package welsara;

final class PlayerInfoTask extends BaseOption implements Initializable {
   protected final transient PlayerInfoCommand command;
   protected final transient String name;

   @Override
   public final Object invoke(Object input) {
      this.sendPlayerInfo((Connection2)input);
      return UnitValue.INSTANCE;
   }

   public final void sendPlayerInfo(Connection2 connection) {
      HistoryRecord record = this.command.resolve(this.name);
      BaseCommand.INSTANCE.throwNullMessage(Placeholders.withPlayer(Messages.missingProvider, record));
      // throwNullMessage(...) is not expected to return
      throw null;
   }

   PlayerInfoTask(PlayerInfoCommand command, String name) {
      super(1);
      this.command = command;
      this.name = name;
   }
}
