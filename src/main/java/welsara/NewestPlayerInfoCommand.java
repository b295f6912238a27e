/*
 * Command whose execute only submits a NewestPlayerInfoTask, carrying the sender, host, arguments
 * and database, to the database, leaving argument checks to that task. Its name is set once in the
 * static block, before any instance exists, and the constructor passes it to BaseCommand.
 */
package welsara;

final class NewestPlayerInfoCommand extends BaseCommand {
   public NewestPlayerInfoCommand(ModuleHost host) {
      super(name, host);
   }

   @Override
   public final void execute(CommandSender2 sender, String... args) {
      ModuleHost host = this.getHost();
      Database database = (Database)host.getModule(Database.class);
      database.submit(new NewestPlayerInfoTask(this, sender, host, args, database));
   }

   protected static final transient NewestPlayerInfoCommandCompanion Companion;
   private static final transient String name;

   static {
      // Decodes the command name in place with a rotating XOR mask
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int key = 121;
      while(index < length) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 94;
            break;
         case 1:
            mask = 46;
            break;
         case 2:
            mask = 59;
            break;
         case 3:
            mask = 15;
            break;
         case 4:
            mask = 75;
            break;
         case 5:
            mask = 125;
            break;
         default:
            mask = 66;
            break;
         }

         // Each character is XORed with the key combined with a mask chosen by its index modulo 7,
         // so the masks repeat every seven characters.
         chars[index] = (char)(chars[index] ^ (key ^ mask));
         ++index;
      }

      name = (new String(chars)).intern();
      Companion = new NewestPlayerInfoCommandCompanion(null);
   }
}
