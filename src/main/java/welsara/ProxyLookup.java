/*
 * Resolves an IP text to a code string through a lookup library that is loaded at run time from
 * jar files, and filters that code against configured lists. The constructor builds a class loader
 * over the jars in libDir and creates the library object on dataDir. It then resolves six
 * reflective Method handles in a chain, where each lookup uses the previous method's return type.
 * lookupCountry invokes those handles in the same chain for one address, and findMatch checks its
 * result against the allowed and denied lists in the plugin config. Class and method names,
 * fallback results and log texts all come from decode, which reads a 16-entry table filled by the
 * static initializer.
 */
package welsara;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the loaded library object and the handles resolved from it. Any of them stays null
 * when the constructor stops on an exception.
 */
final class ProxyLookup {
   /**
    * Object returned by the library's no-arg factory method and the receiver for hostLookupMethod.
    * With a marker present, a null here makes lookupCountry return its index-12 text.
    */
   private transient Object target;
   /**
    * Public method on target's class that takes an InetAddress. Its return type is the host type
    * on which checkMethod and valueMethod are looked up.
    */
   private transient Method hostLookupMethod;
   /**
    * No-arg method of the host type; its return type supplies resultMethod.
    */
   private transient Method checkMethod;
   /**
    * No-arg method called on checkMethod's result. A String return becomes the lookup answer, and
    * any other value counts as none.
    */
   private transient Method resultMethod;
   /**
    * No-arg method of the host type; its return type supplies flagMethod.
    */
   private transient Method valueMethod;
   /**
    * No-arg method called on valueMethod's result. Its Boolean decides whether lookupCountry
    * returns the index-0 text without reading the result chain.
    */
   private transient Method flagMethod;
   protected static final transient Defaults helper;
   /**
    * Table indexed 0 to 15 after decode folds its selector. Slots the blobs don't reach keep the
    * empty strings put there by the fill.
    */
   private static final transient String[] encodedStrings;
   /**
    * Per-index memo of decoded results, the same length as encodedStrings, so any index valid for
    * one is valid for the other.
    */
   private static final transient String[] decodedCache;
   protected static transient String emptyText = "";

   static {
      // Unpacks the two encoded blobs into the string table read by decode().
      String[] parts = new String[16];
      // Pre-filling means an index the blobs never reach still decodes, because decode sends an
      // empty entry to case 0, instead of failing on null.
      java.util.Arrays.fill(parts, "");
      int index = 0;
      String text = "";
      int len = ""
         .length();
      // size is the first chunk's length. offset starts at -1 because the substring call
      // pre-increments it to the chunk's first char.
      int size = 15;
      int offset = -1;
      // next is combined with the position mask below, so each blob has its own set of seven
      // per-position keys.
      int next = 41;
      boolean lastBlob = false;

      // len is the current blob's length. The loop walks its chunks and then switches once to the
      // second blob.
      while (len > 0) {
         // ++offset skips the length char (or the -1 start), so the chunk spans offset to offset +
         // size.
         String chunk = text.substring(++offset, offset + size);
         char[] data = chunk.toCharArray();
         int pos = 0;

         do {
            int mask;
            // The masks repeat every seven characters, so chunk positions 0 and 7 use the same
            // key.
            switch (pos % 7) {
               case 0:
                  mask = 116;
                  break;
               case 1:
                  mask = 5;
                  break;
               case 2:
                  mask = 14;
                  break;
               case 3:
                  mask = 65;
                  break;
               case 4:
                  mask = 86;
                  break;
               case 5:
                  mask = 87;
                  break;
               default:
                  mask = 11;
                  break;
            }

            // The effective key is next ^ mask. For the first blob at position 3 that is 41 ^ 65 =
            // 104, and for the second blob at position 0 it is 46 ^ 116 = 90.
            data[pos] = (char)(data[pos] ^ (next ^ mask));
            pos++;
         } while (pos < data.length);

         // Entries are stored in chunk order across both blobs, so more than 16 chunks in total
         // would overrun parts here.
         parts[index++] = new String(data).intern();
         // Each further chunk is preceded by a char holding its length.
         if ((offset += size) < len) {
            // offset now points at the length char, which the next iteration's ++offset steps
            // past.
            size = text.charAt(offset);
            continue;
         }

         // lastBlob ends the loop after the second blob instead of reloading it again.
         if (lastBlob) {
            break;
         }

         // Switches to the second blob with chunk size 9 and key seed 46, and resets offset for
         // the pre-increment.
         text = "";
         len = ""
            .length();
         size = 9;
         offset = -1;
         next = 46;
         lastBlob = true;
      }

      // Published only after both blobs are unpacked, so decode never reads a partly filled table.
      encodedStrings = parts;
      decodedCache = new String[16];
      helper = new Defaults(null);
   }

   /**
    * Returns the library's answer for one address, or a decoded fixed text. With a marker present:
    * index 12 when ip or target is missing, index 0 when the flag call yields true, and index 13
    * when the answer is not a String or a step throws an Exception.
    */
   public final String lookupCountry(String ip) {
      // Whether a marker is present selects the receivers used for the calls below. The comments
      // in this method follow the non-null case.
      String marker = MarkerIterator.marker();
      Object source = ip;
      if (marker != null) {
         if (source == null) {
            // 7826 ^ 7838 = 12, so this returns table entry 12.
            return decode(7826, -14981);
         }

         // From here on, source is the loaded library object, so a constructor that never set
         // target leads to the same index-12 return below.
         source = this.target;
      }

      if (source == null) {
         return decode(7826, -14981);
      }

      try {
         // getByName parses an IP literal without a network call. A host name here triggers a DNS
         // lookup, and an UnknownHostException lands in the catch.
         InetAddress address = InetAddress.getByName(ip);
         Method hostLookup = this.hostLookupMethod;
         Object receiver = hostLookup;
         if (marker != null) {
            if (receiver == null) {
               Assertions.throwUninitialized("");
            }

            receiver = source;
         }

         // The first reflective call passes the address to target's lookup method. The returned
         // host object is where both of the next two chains start.
         Object host = hostLookup.invoke(receiver, address);
         Method value = this.valueMethod;
         Object valueReceiver = value;
         if (marker != null) {
            if (valueReceiver == null) {
               Assertions.throwUninitialized("");
            }

            valueReceiver = host;
         }

         // valueMethod then flagMethod form one chain from host. checkMethod then resultMethod
         // form the other, which is used only when the flag is not true.
         Object valueResult = value.invoke(valueReceiver);
         Object flag = this.flagMethod;
         if (marker != null) {
            if (flag == null) {
               Assertions.throwUninitialized("");
            }

            flag = ((Method)flag).invoke(valueResult);
         }

         if (flag == null) {
            // A null flag cannot be unboxed, so it is reported as a CastFailure carrying entry 15
            // (7825 ^ 7838).
            throw new CastFailure(decode(7825, -20993));
         }

         // A true flag returns entry 0 (7838 ^ 7838) and skips the result chain.
         if ((Boolean)flag) {
            return decode(7838, -8544);
         }

         Method check = this.checkMethod;
         Object checkReceiver = check;
         if (marker != null) {
            if (checkReceiver == null) {
               Assertions.throwUninitialized("");
            }

            checkReceiver = host;
         }

         Object checkResult = check.invoke(checkReceiver);
         Object country = this.resultMethod;
         if (marker != null) {
            if (country == null) {
               Assertions.throwUninitialized("");
            }

            country = ((Method)country).invoke(checkResult);
         }

         // Any non-String result, including null, is treated as no answer.
         if (!(country instanceof String)) {
            country = null;
         }

         String code = (String)country;
         if (marker == null) {
            return code;
         }

         if (code != null) {
            return code;
         }

         // Entry 13 (7827 ^ 7838) is shared by a missing answer and by any Exception caught below.
         return decode(7827, 23439);
      } catch (Exception e) {
         // Exceptions thrown inside invoked methods arrive wrapped in InvocationTargetException,
         // so failures in the library also end here.
         ErrorHandler.onCaught();
         return decode(7827, 23439);
      }
   }

   /**
    * Returns the looked-up code only when it passes the configured lists, otherwise null. With a
    * marker present, a non-empty allowed list that matches the code returns it at once. Failing
    * that, an empty denied list gives null, and a non-empty one returns the code unless one of its
    * entries matches. For allowed [A] and denied [B], code C misses allowed and matches no denied
    * entry, so C is returned; code B returns null.
    */
   public final String findMatch(String ip) {
      String marker = MarkerIterator.marker();
      if (ip == null) {
         return null;
      }

      // Both lists come from the plugin config of the host's ErrorReporter module. With a marker
      // present, a disabled broadcast setting returns null before any lookup.
      PluginConfig config = ((ErrorReporter)HostHolder.Companion.getHost().getModule(ErrorReporter.class)).getConfig();
      if (marker != null && !config.isEnableBroadcast()) {
         return null;
      }

      String[] allowed = config.getBroadcastCommands();
      String match = null;
      // With a marker present, a non-empty list leaves the state at 0.
      int allowedState = allowed.length;
      if (marker != null) {
         allowedState = allowedState == 0 ? 1 : 0;
      }

      // With a marker present this is reached only for a non-empty allowed list. The lookup runs
      // at most once here, and its result is reused for the denied check.
      if (allowedState == 0) {
         match = lookupCountry(ip);
         boolean found = false;

         for (int i = 0; i < allowed.length; i++) {
            if (marker == null) {
               break;
            }

            // Every comparison passes true as the third argument. The first entry that matches the
            // looked-up code ends the scan.
            if (StringFunctions.matches(allowed[i], match, true)) {
               found = true;
               break;
            }
         }

         if (found) {
            return match;
         }
      }

      String[] denied = config.getKickMessages();
      int deniedState = denied.length;
      if (marker != null) {
         deniedState = deniedState == 0 ? 1 : 0;
      }

      // With a marker present this means the denied list is empty, so a code that missed the
      // allowed list yields null.
      if (deniedState != 0) {
         return null;
      }

      // The lookup runs here only when the allowed step was skipped because its list was empty.
      if (marker != null && match == null) {
         match = lookupCountry(ip);
      }

      boolean blocked = false;

      for (int i = 0; i < denied.length; i++) {
         if (marker == null) {
            break;
         }

         if (StringFunctions.matches(denied[i], match, true)) {
            blocked = true;
            break;
         }
      }

      return blocked ? null : match;
   }

   /**
    * Loads the library, creates its object and resolves the six handles, in that order. A
    * Throwable stops the chain where it occurs and leaves later fields null; the error is printed
    * and not rethrown.
    */
   public ProxyLookup(ModuleHost mod, File libDir, File dataDir) {
      String marker = MarkerIterator.marker();

      try {
         // Only files accepted by SuffixFilenameFilter become class-path entries. listFiles
         // returns null when libDir is not a readable directory.
         File[] jars = libDir.listFiles((FilenameFilter)SuffixFilenameFilter.INSTANCE);
         if (jars == null) {
            Assertions.throwNpe();
         }

         List<URL> urls = new ArrayList<>(jars.length);

         for (File jar : jars) {
            urls.add(jar.toURI().toURL());
            if (marker == null) {
               return;
            }
         }

         // toArray with a zero-length array allocates a correctly sized URL[].
         URL[] array = urls.toArray(new URL[0]);
         if (array == null) {
            throw new CastFailure(decode(7831, 3077));
         }

         // Loads the lookup library from the collected jars and opens it on the data folder.
         Object lookup = new URLClassLoader(array, this.getClass().getClassLoader())
            .loadClass(decode(7836, -28355)).getConstructor(File.class)
            .newInstance(dataDir);
         // The no-arg method named by entry 5 (7835 ^ 7838) yields the object that all later
         // lookups use as their receiver.
         this.target = lookup.getClass().getMethod(decode(7835, -5350)).invoke(lookup);
         if (marker != null) {
            Object loaded = this.target;
            if (loaded == null) {
               Assertions.throwNpe();
            }

            // getMethod finds public methods only, so the library's lookup method must be public
            // and take exactly one InetAddress.
            this.hostLookupMethod = loaded.getClass().getMethod(decode(7834, 5658), InetAddress.class);
         }

         Method hostLookup = this.hostLookupMethod;
         if (hostLookup == null) {
            Assertions.throwUninitialized("");
         }

         // Each following handle is found on the return type of the previous one. That forces this
         // order: host type, then check and its result, then value and its flag.
         Class<?> hostType = hostLookup.getReturnType();
         this.checkMethod = hostType.getMethod(decode(7829, -26791));
         Method valueSource = this.checkMethod;
         if (marker != null) {
            if (valueSource == null) {
               Assertions.throwUninitialized("");
            }

            // resultMethod is looked up on the type checkMethod returns, by name entry 8 (7830 ^
            // 7838).
            this.resultMethod = valueSource.getReturnType().getMethod(decode(7830, -8804));
            // valueMethod comes from the host type, by name entry 14 (7824 ^ 7838).
            valueSource = hostType.getMethod(decode(7824, -23626));
         }

         this.valueMethod = valueSource;
         Method value = this.valueMethod;
         if (value == null) {
            Assertions.throwUninitialized("");
         }

         // flagMethod is the last handle, and lookupCountry calls all six in this same chain
         // order.
         this.flagMethod = value.getReturnType().getMethod(decode(7828, -3260));
         // This info line is logged only after every handle has resolved, because any earlier
         // failure jumps to the catch.
         mod.getLogger().info(decode(7837, -5342));
         if (marker != null) {
            // Self-test: looks up the entry-6 input and compares the answer with entry 1. A
            // mismatch only logs the entry-7 warning, and the instance stays in use.
            if (!Assertions.areEqual((Object)this.lookupCountry(decode(7832, 15589)), (Object)decode(7839, 18676))) {
               mod.getLogger().warning(decode(7833, 11943));
            }
         }
      } catch (Throwable e) {
         // If the failure came before target was set, lookupCountry with a marker present later
         // returns its index-12 text.
         ErrorHandler.onCaught();
         e.printStackTrace();
      }
   }

   // Decrypts the table entry picked by num, using salt for the two running keys, and caches it.
   private static final String decode(int num, int salt) {
      // Folds the selector into a table index. 7838 maps to 0 and 7826 to 12, and the selectors
      // 7824 to 7839 used here map one to one onto 0 through 15.
      num ^= 7838;
      // The mask keeps the result non-negative, and any value above 15 would fail the array access
      // below.
      num &= '\uffff';
      // Each entry is decoded on its first request, and later calls return the cached interned
      // string.
      if (decodedCache[num] == null) {
         char[] chars = encodedStrings[num].toCharArray();
         int k;
         // The low byte of the first char picks the starting key k from the table below. An empty
         // entry takes case 0, so chars[0] is never read.
         switch (chars.length == 0 ? 0 : chars[0] & 255) {
            case 0:
               k = 100;
               break;
            case 1:
               k = 35;
               break;
            case 2:
               k = 223;
               break;
            case 3:
               k = 177;
               break;
            case 4:
               k = 243;
               break;
            case 5:
               k = 196;
               break;
            case 6:
               k = 176;
               break;
            case 7:
               k = 64;
               break;
            case 8:
               k = 210;
               break;
            case 9:
               k = 15;
               break;
            case 10:
               k = 80;
               break;
            case 11:
               k = 20;
               break;
            case 12:
               k = 141;
               break;
            case 13:
               k = 212;
               break;
            case 14:
               k = 77;
               break;
            case 15:
               k = 108;
               break;
            case 16:
               k = 160;
               break;
            case 17:
               k = 78;
               break;
            case 18:
               k = 205;
               break;
            case 19:
               k = 168;
               break;
            case 20:
               k = 139;
               break;
            case 21:
               k = 228;
               break;
            case 22:
               k = 232;
               break;
            case 23:
               k = 66;
               break;
            case 24:
               k = 39;
               break;
            case 25:
               k = 32;
               break;
            case 26:
               k = 143;
               break;
            case 27:
               k = 123;
               break;
            case 28:
               k = 68;
               break;
            case 29:
               k = 244;
               break;
            case 30:
               k = 62;
               break;
            case 31:
               k = 83;
               break;
            case 32:
               k = 24;
               break;
            case 33:
               k = 73;
               break;
            case 34:
               k = 28;
               break;
            case 35:
               k = 118;
               break;
            case 36:
               k = 211;
               break;
            case 37:
               k = 98;
               break;
            case 38:
               k = 191;
               break;
            case 39:
               k = 133;
               break;
            case 40:
               k = 201;
               break;
            case 41:
               k = 182;
               break;
            case 42:
               k = 31;
               break;
            case 43:
               k = 116;
               break;
            case 44:
               k = 34;
               break;
            case 45:
               k = 175;
               break;
            case 46:
               k = 121;
               break;
            case 47:
               k = 0;
               break;
            case 48:
               k = 112;
               break;
            case 49:
               k = 19;
               break;
            case 50:
               k = 61;
               break;
            case 51:
               k = 109;
               break;
            case 52:
               k = 149;
               break;
            case 53:
               k = 169;
               break;
            case 54:
               k = 219;
               break;
            case 55:
               k = 222;
               break;
            case 56:
               k = 186;
               break;
            case 57:
               k = 54;
               break;
            case 58:
               k = 114;
               break;
            case 59:
               k = 119;
               break;
            case 60:
               k = 106;
               break;
            case 61:
               k = 87;
               break;
            case 62:
               k = 91;
               break;
            case 63:
               k = 47;
               break;
            case 64:
               k = 43;
               break;
            case 65:
               k = 21;
               break;
            case 66:
               k = 221;
               break;
            case 67:
               k = 113;
               break;
            case 68:
               k = 89;
               break;
            case 69:
               k = 150;
               break;
            case 70:
               k = 200;
               break;
            case 71:
               k = 179;
               break;
            case 72:
               k = 131;
               break;
            case 73:
               k = 14;
               break;
            case 74:
               k = 253;
               break;
            case 75:
               k = 126;
               break;
            case 76:
               k = 137;
               break;
            case 77:
               k = 23;
               break;
            case 78:
               k = 147;
               break;
            case 79:
               k = 209;
               break;
            case 80:
               k = 130;
               break;
            case 81:
               k = 213;
               break;
            case 82:
               k = 240;
               break;
            case 83:
               k = 111;
               break;
            case 84:
               k = 93;
               break;
            case 85:
               k = 231;
               break;
            case 86:
               k = 142;
               break;
            case 87:
               k = 187;
               break;
            case 88:
               k = 225;
               break;
            case 89:
               k = 124;
               break;
            case 90:
               k = 53;
               break;
            case 91:
               k = 18;
               break;
            case 92:
               k = 132;
               break;
            case 93:
               k = 198;
               break;
            case 94:
               k = 26;
               break;
            case 95:
               k = 7;
               break;
            case 96:
               k = 50;
               break;
            case 97:
               k = 122;
               break;
            case 98:
               k = 12;
               break;
            case 99:
               k = 224;
               break;
            case 100:
               k = 218;
               break;
            case 101:
               k = 194;
               break;
            case 102:
               k = 30;
               break;
            case 103:
               k = 51;
               break;
            case 104:
               k = 203;
               break;
            case 105:
               k = 145;
               break;
            case 106:
               k = 57;
               break;
            case 107:
               k = 69;
               break;
            case 108:
               k = 164;
               break;
            case 109:
               k = 97;
               break;
            case 110:
               k = 170;
               break;
            case 111:
               k = 33;
               break;
            case 112:
               k = 55;
               break;
            case 113:
               k = 190;
               break;
            case 114:
               k = 41;
               break;
            case 115:
               k = 156;
               break;
            case 116:
               k = 140;
               break;
            case 117:
               k = 72;
               break;
            case 118:
               k = 104;
               break;
            case 119:
               k = 207;
               break;
            case 120:
               k = 206;
               break;
            case 121:
               k = 67;
               break;
            case 122:
               k = 165;
               break;
            case 123:
               k = 159;
               break;
            case 124:
               k = 63;
               break;
            case 125:
               k = 36;
               break;
            case 126:
               k = 8;
               break;
            case 127:
               k = 52;
               break;
            case 128:
               k = 42;
               break;
            case 129:
               k = 233;
               break;
            case 130:
               k = 48;
               break;
            case 131:
               k = 58;
               break;
            case 132:
               k = 6;
               break;
            case 133:
               k = 226;
               break;
            case 134:
               k = 38;
               break;
            case 135:
               k = 167;
               break;
            case 136:
               k = 215;
               break;
            case 137:
               k = 241;
               break;
            case 138:
               k = 254;
               break;
            case 139:
               k = 85;
               break;
            case 140:
               k = 136;
               break;
            case 141:
               k = 44;
               break;
            case 142:
               k = 162;
               break;
            case 143:
               k = 171;
               break;
            case 144:
               k = 202;
               break;
            case 145:
               k = 3;
               break;
            case 146:
               k = 247;
               break;
            case 147:
               k = 60;
               break;
            case 148:
               k = 195;
               break;
            case 149:
               k = 90;
               break;
            case 150:
               k = 13;
               break;
            case 151:
               k = 161;
               break;
            case 152:
               k = 148;
               break;
            case 153:
               k = 183;
               break;
            case 154:
               k = 193;
               break;
            case 155:
               k = 1;
               break;
            case 156:
               k = 185;
               break;
            case 157:
               k = 229;
               break;
            case 158:
               k = 115;
               break;
            case 159:
               k = 192;
               break;
            case 160:
               k = 163;
               break;
            case 161:
               k = 94;
               break;
            case 162:
               k = 181;
               break;
            case 163:
               k = 17;
               break;
            case 164:
               k = 134;
               break;
            case 165:
               k = 248;
               break;
            case 166:
               k = 153;
               break;
            case 167:
               k = 246;
               break;
            case 168:
               k = 208;
               break;
            case 169:
               k = 84;
               break;
            case 170:
               k = 236;
               break;
            case 171:
               k = 188;
               break;
            case 172:
               k = 146;
               break;
            case 173:
               k = 2;
               break;
            case 174:
               k = 178;
               break;
            case 175:
               k = 204;
               break;
            case 176:
               k = 70;
               break;
            case 177:
               k = 75;
               break;
            case 178:
               k = 59;
               break;
            case 179:
               k = 214;
               break;
            case 180:
               k = 96;
               break;
            case 181:
               k = 86;
               break;
            case 182:
               k = 235;
               break;
            case 183:
               k = 251;
               break;
            case 184:
               k = 237;
               break;
            case 185:
               k = 174;
               break;
            case 186:
               k = 144;
               break;
            case 187:
               k = 255;
               break;
            case 188:
               k = 76;
               break;
            case 189:
               k = 120;
               break;
            case 190:
               k = 71;
               break;
            case 191:
               k = 27;
               break;
            case 192:
               k = 45;
               break;
            case 193:
               k = 5;
               break;
            case 194:
               k = 230;
               break;
            case 195:
               k = 81;
               break;
            case 196:
               k = 16;
               break;
            case 197:
               k = 29;
               break;
            case 198:
               k = 135;
               break;
            case 199:
               k = 103;
               break;
            case 200:
               k = 25;
               break;
            case 201:
               k = 189;
               break;
            case 202:
               k = 239;
               break;
            case 203:
               k = 220;
               break;
            case 204:
               k = 184;
               break;
            case 205:
               k = 180;
               break;
            case 206:
               k = 127;
               break;
            case 207:
               k = 199;
               break;
            case 208:
               k = 101;
               break;
            case 209:
               k = 11;
               break;
            case 210:
               k = 242;
               break;
            case 211:
               k = 110;
               break;
            case 212:
               k = 95;
               break;
            case 213:
               k = 245;
               break;
            case 214:
               k = 102;
               break;
            case 215:
               k = 249;
               break;
            case 216:
               k = 9;
               break;
            case 217:
               k = 238;
               break;
            case 218:
               k = 79;
               break;
            case 219:
               k = 88;
               break;
            case 220:
               k = 82;
               break;
            case 221:
               k = 197;
               break;
            case 222:
               k = 74;
               break;
            case 223:
               k = 117;
               break;
            case 224:
               k = 166;
               break;
            case 225:
               k = 46;
               break;
            case 226:
               k = 158;
               break;
            case 227:
               k = 234;
               break;
            case 228:
               k = 217;
               break;
            case 229:
               k = 172;
               break;
            case 230:
               k = 216;
               break;
            case 231:
               k = 49;
               break;
            case 232:
               k = 99;
               break;
            case 233:
               k = 152;
               break;
            case 234:
               k = 56;
               break;
            case 235:
               k = 250;
               break;
            case 236:
               k = 40;
               break;
            case 237:
               k = 10;
               break;
            case 238:
               k = 92;
               break;
            case 239:
               k = 173;
               break;
            case 240:
               k = 154;
               break;
            case 241:
               k = 157;
               break;
            case 242:
               k = 105;
               break;
            case 243:
               k = 151;
               break;
            case 244:
               k = 252;
               break;
            case 245:
               k = 128;
               break;
            case 246:
               k = 227;
               break;
            case 247:
               k = 129;
               break;
            case 248:
               k = 4;
               break;
            case 249:
               k = 155;
               break;
            case 250:
               k = 107;
               break;
            case 251:
               k = 22;
               break;
            case 252:
               k = 125;
               break;
            case 253:
               k = 65;
               break;
            case 254:
               k = 37;
               break;
            default:
               k = 138;
               break;
         }

         // even and odd are salt's low and high bytes minus k, wrapped into 0..255. For salt
         // -14981, salt & 0xffff is 50555, with low byte 123 and high byte 197; with k = 100 that
         // gives even 23 and odd 97.
         int even = (salt & 255) - k;
         if (even < 0) {
            even += 256;
         }

         // The & 0xffff drops the sign extension of a negative salt before the shift, so the high
         // byte stays in 0..255.
         int odd = ((salt & '\uffff') >>> 8) - k;
         if (odd < 0) {
            odd += 256;
         }

         // Even and odd positions run separate keys. Each key is rotated and mixed with the
         // character just decoded, so every later char of the same parity depends on the earlier
         // ones.
         for (int j = 0; j < chars.length; ++j) {
            if (j % 2 == 0) {
               chars[j] = (char)(chars[j] ^ even);
               // Rotates right by three bits within a byte: 23 (00010111) becomes 226 (11100010)
               // before the XOR with the decoded char. The & 255 also drops any char bits above
               // the low byte.
               even = ((even >>> 3 | even << 5) ^ chars[j]) & 255;
            } else {
               chars[j] = (char)(chars[j] ^ odd);
               odd = ((odd >>> 3 | odd << 5) ^ chars[j]) & 255;
            }
         }

         // The write is not locked. Two threads may both decode an entry, but they compute and
         // intern the same string.
         decodedCache[num] = (new String(chars)).intern();
      }

      return decodedCache[num];
   }
}
