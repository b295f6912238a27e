/*
 * Handles the history command: it checks the arguments, then hands the Database module a
 * PlayerHistoryCollector that carries the command, the arguments, the sender and the ErrorReporter
 * module. The lookup itself runs wherever Database runs submitted jobs.
 */
package welsara;

final class HistoryCommand extends BaseCommand {
   public HistoryCommand(ModuleHost host) {
      // The name is static, set once by the class initializer before any instance is built.
      super(name, host);
   }

   @Override
   public final void execute(CommandSender2 sender, String... args) {
      checkArguments(this, args, null, 2, null);
      // The reporter is looked up on the calling thread and given to the collector with the sender
      // and arguments.
      ErrorReporter reporter = (ErrorReporter)this.getHost().getModule(ErrorReporter.class);
      ((Database)this.getHost().getModule(Database.class)).submit(new PlayerHistoryCollector(this, args, sender, reporter));
   }

   private static final transient String name;

   static {
      // Decodes the command name in place with a rotating XOR mask
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      // Each char is XORed with key ^ mask, where the mask is chosen by the index mod 7, so the
      // pattern repeats every seven chars.
      int key = 77;
      while(index < length) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 81;
            break;
         case 1:
            mask = 20;
            break;
         case 2:
            mask = 126;
            break;
         case 3:
            mask = 44;
            break;
         case 4:
            mask = 11;
            break;
         case 5:
            mask = 37;
            break;
         default:
            mask = 101;
            break;
         }

         chars[index] = (char)(chars[index] ^ (key ^ mask));
         ++index;
      }

      // Interned, so every command built from this class shares the pooled string.
      name = (new String(chars)).intern();
   }
}
