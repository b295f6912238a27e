package welsara;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

final class PunishmentSync extends BaseCommand {
   private static transient BaseCommand[] contexts;
   private static final transient String tag;

   @Override
   public final void execute(CommandSender2 sender, String... args) {
      BaseCommand[] ctx = getContexts();
      ItemStore items = (ItemStore)this.getHost().getModule(ItemStore.class);
      if (ctx != null || !sender.isPlayer()) {
         return;
      }

      // Toggles the sender's id in the shared set
      if (items.ids.contains(sender.getUuid())) {
         items.ids.remove(sender.getUuid());
         if (items.ids.isEmpty()) {
            items.ids = BaseRegistry.emptySet();
         }

         BaseCommand.respond(Messages.removed);
         throw null;
      }

      if (items.ids.isEmpty()) {
         items.ids = Collections.newSetFromMap(new ConcurrentHashMap<>());
      }

      items.ids.add(sender.getUuid());
      BaseCommand.respond(Messages.added);
      throw null;
   }

   public PunishmentSync(ModuleHost host) {
      super(tag, host);
   }

   public static final void setContexts(BaseCommand... contexts) {
      PunishmentSync.contexts = contexts;
   }

   public static final BaseCommand[] getContexts() {
      return contexts;
   }

   static {
      setContexts((BaseCommand[])null);
      char[] chars = "".toCharArray();
      int i = 0;

      // Unmasks the characters in place with a rotating seven-value key
      while(i < chars.length) {
         int key;
         switch(i % 7) {
         case 0:
            key = 101;
            break;
         case 1:
            key = 47;
            break;
         case 2:
            key = 29;
            break;
         case 3:
            key = 5;
            break;
         case 4:
            key = 44;
            break;
         case 5:
            key = 15;
            break;
         default:
            key = 82;
         }

         chars[i] = (char)(chars[i] ^ (79 ^ key));
         ++i;
      }

      tag = (new String(chars)).intern();
   }
}
