/*
 * A map that renders itself as a JSON object. toJsonString writes braces around comma-separated
 * key:value pairs, each key quoted and escaped by JsonHelper.escapeTo and each value passed
 * through JsonHelper.stringify. A null map gives nullLiteral. The class initializer sets tag and
 * builds nullLiteral once, and both toString and toJson end in toJsonString.
 */
package welsara;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javassist.runtime.DotClass;

public final class JSONObject extends HashMap implements Map, JsonSerializable, JsonConvertible {
   private static final transient long serialId = -503443796854799292L;

   public static final String toJsonString(Map map) {
      String key = JsonHelper.getKey();
      if (map == null) {
         return nullLiteral;
      } else {
         StringBuffer buffer = new StringBuffer();
         boolean first = true;
         Iterator iterator = map.entrySet().iterator();
         buffer.append('{');

         while(true) {
            if (iterator.hasNext()) {
               // With JsonHelper.getKey null, the loop leaves before writing an entry or the
               // closing brace, so a non-empty map renders as an open brace alone, while an empty
               // map still renders as {}.
               if (key == null) {
                  break;
               }

               // The first entry writes no comma and each later one is preceded by one, so keys a
               // and b give {"a":…,"b":…}.
               if (first) {
                  first = false;
               } else {
                  try {
                     buffer.append(',');
                  } catch (ArrayIndexOutOfBoundsException e) {
                     ErrorHandler.handle();
                     throw rethrow(e);
                  }
               }

               Map.Entry entry = (Map.Entry)iterator.next();
               // Keys of any type go through String.valueOf, so a null key reaches appendEntry as
               // the text null rather than as null.
               appendEntry(String.valueOf(entry.getKey()), entry.getValue(), buffer);
               // key already passed the null check above, so this always goes back for the next
               // entry; the closing brace is written only once the iterator runs out.
               if (key != null) {
                  continue;
               }
            }

            buffer.append('}');
            break;
         }

         return buffer.toString();
      }
   }

   public final String toJson() {
      return toJsonString((Map)this);
   }

    /**
     * Returns its argument unchanged so callers can write throw rethrow(e).
     */
    private static final ArrayIndexOutOfBoundsException rethrow(ArrayIndexOutOfBoundsException e) {
        return e;
    }

   /**
    * Appends the quoted key, a colon and the value to the shared buffer; it returns the whole
    * buffer so far, which toJsonString ignores.
    */
   private static final String appendEntry(String key, Object value, StringBuffer buffer) {
      buffer.append('"');
      String marker = JsonHelper.getKey();
      // A null key is written as nullLiteral inside the quotes when JsonHelper.getKey is set;
      // otherwise escapeTo gets the key.
      if (marker != null && key == null) {
         try {
            buffer.append(nullLiteral);
         } catch (ArrayIndexOutOfBoundsException e) {
            ErrorHandler.handle();
            throw rethrow(e);
         }
      } else {
         JsonHelper.escapeTo(key, buffer);
      }

      buffer.append('"').append(':');
      buffer.append(JsonHelper.stringify(value));
      return buffer.toString();
   }

   public final String toString() {
      return this.toJson();
   }

   public static final void setTag(String value) {
      tag = value;
   }

   public static final String getTag() {
      return tag;
   }
    protected static transient String filler = "";

    private static transient String tag;
    private static final transient String nullLiteral;
   static {
        // Looks the class up by name; the loop ends at the startsWith test or once the synthetic
        // modifier bit 0x1000 is clear.
        Class self;
        do {
            Class current;
            try {
                current = Class.forName("welsara.JSONObject");
            } catch (ClassNotFoundException e) {
                throw DotClass.fail(e);
            }
            if (current.getName().startsWith("")) {
                break;
            }
            try {
                self = Class.forName("welsara.JSONObject");
            } catch (ClassNotFoundException e) {
                throw DotClass.fail(e);
            }
        } while ((self.getModifiers() & 0x1000) != 0);
        // tag is set before nullLiteral is built.
        setTag("");

      // XOR-decodes the characters in place with a key that cycles every seven positions
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int end = length;
      int seed = 86;
      // decoded starts true when there are two or more chars, so the first pass goes to the end
      // check before any char is changed.
      boolean decoded = length > 1;

      while(true) {
         if (!decoded) {
            int key = seed;
            int position = index;

            while(true) {
               char current = chars[position];
               int mask;
               switch(index % 7) {
               case 0:
                  mask = 108;
                  break;
               case 1:
                  mask = 110;
                  break;
               case 2:
                  mask = 66;
                  break;
               case 3:
                  mask = 76;
                  break;
               case 4:
                  mask = 104;
                  break;
               case 5:
                  mask = 87;
                  break;
               default:
                  mask = 45;
               }

               // Position n uses 86 ^ the mask for n mod 7 as its key.
               chars[position] = (char)(current ^ (key ^ mask));
               ++index;
               // seed is 86, never 0, so each inner pass decodes exactly one char and the outer
               // loop checks for the end between chars.
               if (seed != 0) {
                  break;
               }

               key = seed;
               position = seed;
            }

            decoded = true;
            continue;
         }

         if (end <= index) {
            // Once index reaches the length, every char has been decoded and the result is
            // interned as nullLiteral.
            nullLiteral = (new String(chars)).intern();
            Object placeholder = null;
            break;
         }

         decoded = false;
      }
   }
}
