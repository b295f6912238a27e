package welsara;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

final class PunishmentSync extends Registry {
   private static transient Registry[] contexts;
   private static final transient String tag;

   @Override
   public final void update(CommandSender2 target, String... targets) {
      Registry[] ctx = getContexts();
      ItemStore items = (ItemStore)this.getHost().getService(ItemStore.class);
      if (ctx != null || !target.isPlayer()) {
         return;
      }

      // Toggles the sender's id in the shared set
      if (items.ids.contains(target.getId())) {
         items.ids.remove(target.getId());
         if (items.ids.isEmpty()) {
            items.ids = BaseRegistry.emptySet();
         }

         Registry.output.send(Messages.removed);
         throw null;
      }

      if (items.ids.isEmpty()) {
         items.ids = Collections.newSetFromMap(new ConcurrentHashMap<>());
      }

      items.ids.add(target.getId());
      Registry.output.send(Messages.added);
      throw null;
   }

   public PunishmentSync(PluginHost host) {
      super(tag, host);
   }

   public static final void setContexts(Registry... contexts) {
      PunishmentSync.contexts = contexts;
   }

   public static final Registry[] getContexts() {
      return contexts;
   }

   static {
      setContexts((Registry[])null);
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
