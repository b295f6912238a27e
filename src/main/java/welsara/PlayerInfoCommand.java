/*
 * Registers a command under a name decoded when the class loads. When run, it queues a
 * PlayerInfoTask for the first argument on the Database module, whose invoke expects a
 * Connection2.
 */
package welsara;

final class PlayerInfoCommand extends BaseCommand {
   public PlayerInfoCommand(ModuleHost host) {
      super(name, host);
   }

   @Override
   public final void execute(CommandSender2 sender, String... args) {
      checkArguments(this, args, null, 2, null);
      ((Database)this.getHost().getModule(Database.class)).submit(new PlayerInfoTask(this, args[0]));
   }

   /**
    * Assigned in the static block below; class initialization finishes before any constructor
    * passes it to super.
    */
   private static final transient String name;

   static {
      // Decodes the command name in place with a rotating XOR mask
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int key = 85;
      while(index < length) {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 43;
            break;
         case 1:
            mask = 116;
            break;
         case 2:
            mask = 82;
            break;
         case 3:
            mask = 121;
            break;
         case 4:
            mask = 83;
            break;
         case 5:
            mask = 21;
            break;
         default:
            mask = 43;
            break;
         }

         // Each char is XORed with key ^ mask, and the mask repeats every 7 chars: at index 1 that
         // is 85 ^ 116 = 33, and index 7 wraps to 85 ^ 43 = 126.
         chars[index] = (char)(chars[index] ^ (key ^ mask));
         ++index;
      }

      name = (new String(chars)).intern();
   }
}
