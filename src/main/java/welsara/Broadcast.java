package welsara;

final class Broadcast extends BaseCommand {
   private static final transient String tag;

   @Override
   public final void execute(CommandSender2 sender, String... args) {
      BaseCommand.checkArguments(this, args, null, 2, null);
      String message = Placeholders.colorize(BaseCommand.join(args, " "));
      ModuleHost host = this.getHost();
      for (CommandSender2 player : host.getSenders()) {
         BaseCommand.send(player, message);
      }
      BaseCommand.send(host.getConsole(), message);
      String server = ((ErrorReporter)host.getModule(ErrorReporter.class)).getConfig().getServerName();
      host.runAsync(new BroadcastTask(welsara.api.Events.getListeners(), host, message, server));
   }

   public Broadcast(ModuleHost host) {
      super(tag, host);
   }

   static {
      char[] chars = "".toCharArray();
      int i = 0;

      // Unmasks the characters in place with a rotating seven-value key
      while(i < chars.length) {
         int key;
         switch(i % 7) {
         case 0:
            key = 27;
            break;
         case 1:
            key = 116;
            break;
         case 2:
            key = 125;
            break;
         case 3:
            key = 9;
            break;
         case 4:
            key = 89;
            break;
         case 5:
            key = 127;
            break;
         default:
            key = 107;
         }

         chars[i] = (char)(chars[i] ^ (1 ^ key));
         ++i;
      }

      tag = (new String(chars)).intern();
   }
}
