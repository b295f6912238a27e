/*
 * Sends a slot-numbered message to a target. invoke casts its argument to a connection and calls
 * dispatch, then returns UnitValue. dispatch formats the shared slotMessage with the static lookup
 * key and this slot number, colorizes the result and sends it to the owner. The lookup key is
 * built once in the static initializer, so it is ready before any dispatch runs.
 */
package welsara;

final class MessageDispatcher extends BaseOption implements Initializable {
   protected final transient Target owner;
   protected final transient int slot;
   private static final transient String lookupKey;
   protected static transient String tag = "";
   protected static transient String secondTag = "";

   @Override
   public final Object invoke(Object p1) {
      this.dispatch((Connection2)p1);
      return UnitValue.INSTANCE;
   }

   public final void dispatch(Connection2 data) {
      // The slot is boxed to an Integer so it can be passed as a format argument next to the key.
      Object formatted = Messages.slotMessage.format(lookupKey, Integer.valueOf(this.slot));
      this.owner.send(Placeholders.colorize((CharSequence)formatted));
   }

   MessageDispatcher(Target owner, int slot) {
      super(1);
      this.owner = owner;
      this.slot = slot;
   }

   static {
      // decodes the lookup key in place, one character per pass
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int key = 24;
      // The flag alternates, so each turn of the loop either transforms one character and advances
      // the index, or checks whether every character is done.
      boolean decode = length == 1;
      while(true) {
         if (decode) {
            int mask;
            // The mask repeats with a period of seven over the character index and is combined
            // with the fixed key by XOR before it is applied.
            switch(index % 7) {
               case 0:
                  mask = 109;
                  break;
               case 1:
                  mask = 88;
                  break;
               case 2:
                  mask = 22;
                  break;
               case 3:
                  mask = 48;
                  break;
               case 4:
                  mask = 99;
                  break;
               case 5:
                  mask = 14;
                  break;
               default:
                  mask = 31;
                  break;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
            decode = false;
            continue;
         }

         if (length <= index) {
            // The finished characters become an interned String, so every use shares one canonical
            // instance.
            lookupKey = new String(chars).intern();
            Object placeholder = null;

            break;
         }

         decode = true;
      }
   }
}
