/*
 * Reloads the plugin and checks its database. Unless FlowSwitch is set, it reloads config and
 * settings into the ErrorReporter when both config references are the same object, and restarts
 * the Database. It then opens a connection, runs the reporter's connection tester and tells the
 * sender whether the test passed. When FlowSwitch is set, it only opens and closes a connection.
 * Debug messages use two strings: the static block decodes them into encryptedStrings, and
 * decryptString decodes them a second time on first use, caching the results in decryptedStrings.
 */
package welsara;

final class ReloadTask implements Runnable {
   /**
    * Compared by reference with currentConfig in run; only the same object triggers a fresh
    * PluginConfig.
    */
   protected final transient PluginConfig previousConfig;
   protected final transient PluginConfig currentConfig;
   protected final transient ErrorReporter reporter;
   protected final transient ModuleHost host;
   protected final transient Database database;
   protected final transient CommandSender2 sender;
   protected final transient WelsaraCommand command;
   /**
    * Two entries filled by the static block's first XOR pass; decryptString reads them by index.
    */
   private static final transient String[] encryptedStrings;
   /**
    * Cache for decryptString, with the same length and indexes as encryptedStrings; a null slot
    * means not yet decoded.
    */
   private static final transient String[] decryptedStrings;

   static {
      // A slot the loop never reaches keeps an empty string rather than null, so decryptString's
      // toCharArray cannot fail on it.
      String[] decoded = new String[2];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // The first chunk is 10 chars long ('\n' is char 10); each later chunk's length is the code
      // of the single char stored just before it.
      char chunkLength = '\n';
      // Starting at -1 lets the ++position at the top of each pass land on the chunk's first char:
      // 0 for the first chunk, one past the length char for the others.
      int position = -1;

      // Each chunk is XOR-decoded; the length of the next chunk follows it in the packed string.
      while(packedLength > 0) {
         ++position;
         // A chunk running past the end of packed makes substring throw
         // StringIndexOutOfBoundsException, so every stored length must fit.
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         // The do-while touches chars[0] before testing, so each chunk needs at least one char.
         do {
            int key;
            // Seven keys cycle by index, so index 7 reuses index 0's key.
            switch(index % 7) {
            case 0:
               key = 43;
               break;
            case 1:
               key = 91;
               break;
            case 2:
               key = 6;
               break;
            case 3:
               key = 96;
               break;
            case 4:
               key = 104;
               break;
            case 5:
               key = 11;
               break;
            default:
               key = 48;
            }

            // Each char is XORed with 114 ^ key; at index 3 that is 114 ^ 96 = 18.
            chars[index] = (char)(chars[index] ^ (114 ^ key));
         } while(++index < chars.length);

         // decoded has two slots, so packed must hold at most two chunks; a third would throw
         // ArrayIndexOutOfBoundsException.
         decoded[count++] = (new String(chars)).intern();
         // Example: after the first chunk, position becomes 10. If that is still inside packed,
         // the char at 10 gives the next length.
         if ((position += chunkLength) >= packedLength) {
            break;
         }

         // The length char is skipped by the ++position of the next pass, so it is never decoded
         // itself.
         chunkLength = packed.charAt(position);
      }

      encryptedStrings = decoded;
      // Left all null, so each index is decoded on its first decryptString call.
      decryptedStrings = new String[2];
   }

   ReloadTask(WelsaraCommand command, PluginConfig previousConfig, PluginConfig currentConfig, ErrorReporter reporter, ModuleHost host, Database database, CommandSender2 sender) {
      this.command = command;
      this.previousConfig = previousConfig;
      this.currentConfig = currentConfig;
      this.reporter = reporter;
      this.host = host;
      this.database = database;
      this.sender = sender;
   }

   /**
    * On the normal path the sender gets exactly one of connectionClosed, testSucceeded or
    * testFailed.
    */
   @Override
   public final void run() {
      // Read once into a local, so the whole run follows one path.
      boolean skipSetup = FlowSwitch.isSet();

      try {
         if (!skipSetup) {
            // A reference comparison: a config passed as both arguments causes a new PluginConfig
            // and new settings from ConfigLoader; two different objects skip this.
            if (this.previousConfig == this.currentConfig) {
               this.reporter.setConfig(new PluginConfig(this.host));
               this.reporter.setSettings(new ConfigLoader(this.host).load());
               if (this.reporter.isDebug()) {
                  this.reporter.debug(decryptString(-22625, 26943));
               }
            }

            // stop then start restarts the Database before the connection below is opened from it.
            this.database.stop();
            this.database.start();
         }

         Connection2 resource = this.database.openConnection();
         // On the FlowSwitch path the connection is only opened and closed, with no test and no
         // message to the sender.
         if (skipSetup) {
            resource.close();
            return;
         }

         try {
            // The finally below still closes the connection when this return leaves.
            if (resource.isClosed()) {
               BaseCommand.send(this.sender, Messages.connectionClosed);
               return;
            }

            // The test runs through the reporter's tester; the connection opened above is only
            // checked for being closed.
            QueryResult result = this.reporter.getTester().test();
            if (this.reporter.isDebug()) {
               // -22626 selects index 1. QueryResult.toString gives "ok" when there is no error,
               // and string concatenation gives "null" for a null result.
               this.reporter.debug(decryptString(-22626, 1097) + result);
            }

            // The tester's error is printed with its stack trace, while the sender's failure
            // message gets Messages.failureDetail for {error}, not the error text.
            if (result != null && result.getError() != null) {
               result.getError().printStackTrace();
            }

            // A null result counts as a failure, as does a result carrying an error.
            if (result != null && result.getError() == null) {
               BaseCommand.send(this.sender, Messages.testSucceeded);
            } else {
               BaseCommand.send(this.sender, Messages.testFailed.replace("{error}", Messages.failureDetail));
            }
         } finally {
            if (resource != null) {
               resource.close();
            }
         }
      } catch (Exception e) {
         // Exceptions from the reload, restart, test or close end here; this task itself sends the
         // sender nothing on this path.
         ErrorHandler.onCatch();
         this.database.reportError(e);
      }
   }

   // Returns the given exception unchanged.
   private static final Exception passThrough(Exception exception) {
      return exception;
   }

   // Decodes the string at the index derived from id, caching the result.
   private static final String decryptString(int id, int key) {
      // In 32-bit ints, -22625 is 0xffffa79f, so the XOR gives index 0, and -22626 gives index 1;
      // these are the two ids that run passes.
      int index = (id ^ 0xffffa79f) & '\uffff';
      // After its first decode, an index is served from decryptedStrings.
      if (decryptedStrings[index] == null) {
         // toCharArray returns a fresh array, so decoding in place leaves encryptedStrings
         // unchanged.
         char[] chars = encryptedStrings[index].toCharArray();
         int seed;
         // The low byte of the first char picks one of 256 seeds; an empty array picks case 0.
         switch(chars.length == 0 ? 0 : chars[0] & 255) {
         case 0:
            seed = 81;
            break;
         case 1:
            seed = 235;
            break;
         case 2:
            seed = 204;
            break;
         case 3:
            seed = 254;
            break;
         case 4:
            seed = 181;
            break;
         case 5:
            seed = 0;
            break;
         case 6:
            seed = 198;
            break;
         case 7:
            seed = 190;
            break;
         case 8:
            seed = 177;
            break;
         case 9:
            seed = 189;
            break;
         case 10:
            seed = 110;
            break;
         case 11:
            seed = 223;
            break;
         case 12:
            seed = 186;
            break;
         case 13:
            seed = 180;
            break;
         case 14:
            seed = 171;
            break;
         case 15:
            seed = 219;
            break;
         case 16:
            seed = 16;
            break;
         case 17:
            seed = 182;
            break;
         case 18:
            seed = 206;
            break;
         case 19:
            seed = 1;
            break;
         case 20:
            seed = 187;
            break;
         case 21:
            seed = 78;
            break;
         case 22:
            seed = 119;
            break;
         case 23:
            seed = 85;
            break;
         case 24:
            seed = 86;
            break;
         case 25:
            seed = 130;
            break;
         case 26:
            seed = 244;
            break;
         case 27:
            seed = 209;
            break;
         case 28:
            seed = 36;
            break;
         case 29:
            seed = 48;
            break;
         case 30:
            seed = 238;
            break;
         case 31:
            seed = 109;
            break;
         case 32:
            seed = 184;
            break;
         case 33:
            seed = 88;
            break;
         case 34:
            seed = 211;
            break;
         case 35:
            seed = 83;
            break;
         case 36:
            seed = 128;
            break;
         case 37:
            seed = 127;
            break;
         case 38:
            seed = 9;
            break;
         case 39:
            seed = 5;
            break;
         case 40:
            seed = 172;
            break;
         case 41:
            seed = 45;
            break;
         case 42:
            seed = 139;
            break;
         case 43:
            seed = 133;
            break;
         case 44:
            seed = 155;
            break;
         case 45:
            seed = 118;
            break;
         case 46:
            seed = 30;
            break;
         case 47:
            seed = 63;
            break;
         case 48:
            seed = 125;
            break;
         case 49:
            seed = 132;
            break;
         case 50:
            seed = 202;
            break;
         case 51:
            seed = 164;
            break;
         case 52:
            seed = 60;
            break;
         case 53:
            seed = 150;
            break;
         case 54:
            seed = 241;
            break;
         case 55:
            seed = 59;
            break;
         case 56:
            seed = 51;
            break;
         case 57:
            seed = 233;
            break;
         case 58:
            seed = 100;
            break;
         case 59:
            seed = 230;
            break;
         case 60:
            seed = 7;
            break;
         case 61:
            seed = 39;
            break;
         case 62:
            seed = 129;
            break;
         case 63:
            seed = 144;
            break;
         case 64:
            seed = 79;
            break;
         case 65:
            seed = 124;
            break;
         case 66:
            seed = 56;
            break;
         case 67:
            seed = 240;
            break;
         case 68:
            seed = 145;
            break;
         case 69:
            seed = 31;
            break;
         case 70:
            seed = 151;
            break;
         case 71:
            seed = 154;
            break;
         case 72:
            seed = 108;
            break;
         case 73:
            seed = 136;
            break;
         case 74:
            seed = 18;
            break;
         case 75:
            seed = 12;
            break;
         case 76:
            seed = 38;
            break;
         case 77:
            seed = 112;
            break;
         case 78:
            seed = 192;
            break;
         case 79:
            seed = 163;
            break;
         case 80:
            seed = 213;
            break;
         case 81:
            seed = 255;
            break;
         case 82:
            seed = 64;
            break;
         case 83:
            seed = 205;
            break;
         case 84:
            seed = 66;
            break;
         case 85:
            seed = 242;
            break;
         case 86:
            seed = 212;
            break;
         case 87:
            seed = 25;
            break;
         case 88:
            seed = 123;
            break;
         case 89:
            seed = 135;
            break;
         case 90:
            seed = 228;
            break;
         case 91:
            seed = 247;
            break;
         case 92:
            seed = 168;
            break;
         case 93:
            seed = 43;
            break;
         case 94:
            seed = 37;
            break;
         case 95:
            seed = 142;
            break;
         case 96:
            seed = 62;
            break;
         case 97:
            seed = 80;
            break;
         case 98:
            seed = 93;
            break;
         case 99:
            seed = 143;
            break;
         case 100:
            seed = 40;
            break;
         case 101:
            seed = 44;
            break;
         case 102:
            seed = 95;
            break;
         case 103:
            seed = 82;
            break;
         case 104:
            seed = 153;
            break;
         case 105:
            seed = 97;
            break;
         case 106:
            seed = 137;
            break;
         case 107:
            seed = 170;
            break;
         case 108:
            seed = 71;
            break;
         case 109:
            seed = 246;
            break;
         case 110:
            seed = 21;
            break;
         case 111:
            seed = 116;
            break;
         case 112:
            seed = 194;
            break;
         case 113:
            seed = 8;
            break;
         case 114:
            seed = 131;
            break;
         case 115:
            seed = 183;
            break;
         case 116:
            seed = 87;
            break;
         case 117:
            seed = 105;
            break;
         case 118:
            seed = 49;
            break;
         case 119:
            seed = 167;
            break;
         case 120:
            seed = 159;
            break;
         case 121:
            seed = 46;
            break;
         case 122:
            seed = 210;
            break;
         case 123:
            seed = 29;
            break;
         case 124:
            seed = 225;
            break;
         case 125:
            seed = 20;
            break;
         case 126:
            seed = 218;
            break;
         case 127:
            seed = 107;
            break;
         case 128:
            seed = 91;
            break;
         case 129:
            seed = 249;
            break;
         case 130:
            seed = 101;
            break;
         case 131:
            seed = 22;
            break;
         case 132:
            seed = 96;
            break;
         case 133:
            seed = 149;
            break;
         case 134:
            seed = 207;
            break;
         case 135:
            seed = 77;
            break;
         case 136:
            seed = 222;
            break;
         case 137:
            seed = 117;
            break;
         case 138:
            seed = 157;
            break;
         case 139:
            seed = 229;
            break;
         case 140:
            seed = 188;
            break;
         case 141:
            seed = 173;
            break;
         case 142:
            seed = 76;
            break;
         case 143:
            seed = 161;
            break;
         case 144:
            seed = 175;
            break;
         case 145:
            seed = 69;
            break;
         case 146:
            seed = 103;
            break;
         case 147:
            seed = 224;
            break;
         case 148:
            seed = 114;
            break;
         case 149:
            seed = 65;
            break;
         case 150:
            seed = 208;
            break;
         case 151:
            seed = 252;
            break;
         case 152:
            seed = 70;
            break;
         case 153:
            seed = 42;
            break;
         case 154:
            seed = 134;
            break;
         case 155:
            seed = 84;
            break;
         case 156:
            seed = 33;
            break;
         case 157:
            seed = 34;
            break;
         case 158:
            seed = 140;
            break;
         case 159:
            seed = 250;
            break;
         case 160:
            seed = 61;
            break;
         case 161:
            seed = 138;
            break;
         case 162:
            seed = 185;
            break;
         case 163:
            seed = 179;
            break;
         case 164:
            seed = 98;
            break;
         case 165:
            seed = 92;
            break;
         case 166:
            seed = 216;
            break;
         case 167:
            seed = 11;
            break;
         case 168:
            seed = 3;
            break;
         case 169:
            seed = 203;
            break;
         case 170:
            seed = 239;
            break;
         case 171:
            seed = 148;
            break;
         case 172:
            seed = 176;
            break;
         case 173:
            seed = 126;
            break;
         case 174:
            seed = 115;
            break;
         case 175:
            seed = 75;
            break;
         case 176:
            seed = 6;
            break;
         case 177:
            seed = 19;
            break;
         case 178:
            seed = 72;
            break;
         case 179:
            seed = 243;
            break;
         case 180:
            seed = 53;
            break;
         case 181:
            seed = 214;
            break;
         case 182:
            seed = 253;
            break;
         case 183:
            seed = 90;
            break;
         case 184:
            seed = 14;
            break;
         case 185:
            seed = 199;
            break;
         case 186:
            seed = 196;
            break;
         case 187:
            seed = 231;
            break;
         case 188:
            seed = 220;
            break;
         case 189:
            seed = 50;
            break;
         case 190:
            seed = 191;
            break;
         case 191:
            seed = 152;
            break;
         case 192:
            seed = 227;
            break;
         case 193:
            seed = 162;
            break;
         case 194:
            seed = 67;
            break;
         case 195:
            seed = 2;
            break;
         case 196:
            seed = 141;
            break;
         case 197:
            seed = 178;
            break;
         case 198:
            seed = 232;
            break;
         case 199:
            seed = 32;
            break;
         case 200:
            seed = 160;
            break;
         case 201:
            seed = 99;
            break;
         case 202:
            seed = 94;
            break;
         case 203:
            seed = 41;
            break;
         case 204:
            seed = 89;
            break;
         case 205:
            seed = 217;
            break;
         case 206:
            seed = 47;
            break;
         case 207:
            seed = 54;
            break;
         case 208:
            seed = 106;
            break;
         case 209:
            seed = 234;
            break;
         case 210:
            seed = 120;
            break;
         case 211:
            seed = 226;
            break;
         case 212:
            seed = 174;
            break;
         case 213:
            seed = 35;
            break;
         case 214:
            seed = 17;
            break;
         case 215:
            seed = 15;
            break;
         case 216:
            seed = 4;
            break;
         case 217:
            seed = 169;
            break;
         case 218:
            seed = 73;
            break;
         case 219:
            seed = 201;
            break;
         case 220:
            seed = 237;
            break;
         case 221:
            seed = 58;
            break;
         case 222:
            seed = 57;
            break;
         case 223:
            seed = 13;
            break;
         case 224:
            seed = 251;
            break;
         case 225:
            seed = 26;
            break;
         case 226:
            seed = 215;
            break;
         case 227:
            seed = 74;
            break;
         case 228:
            seed = 236;
            break;
         case 229:
            seed = 248;
            break;
         case 230:
            seed = 113;
            break;
         case 231:
            seed = 245;
            break;
         case 232:
            seed = 165;
            break;
         case 233:
            seed = 24;
            break;
         case 234:
            seed = 104;
            break;
         case 235:
            seed = 195;
            break;
         case 236:
            seed = 102;
            break;
         case 237:
            seed = 200;
            break;
         case 238:
            seed = 197;
            break;
         case 239:
            seed = 23;
            break;
         case 240:
            seed = 28;
            break;
         case 241:
            seed = 146;
            break;
         case 242:
            seed = 156;
            break;
         case 243:
            seed = 55;
            break;
         case 244:
            seed = 147;
            break;
         case 245:
            seed = 121;
            break;
         case 246:
            seed = 52;
            break;
         case 247:
            seed = 158;
            break;
         case 248:
            seed = 111;
            break;
         case 249:
            seed = 166;
            break;
         case 250:
            seed = 68;
            break;
         case 251:
            seed = 27;
            break;
         case 252:
            seed = 10;
            break;
         case 253:
            seed = 193;
            break;
         case 254:
            seed = 122;
            break;
         // Only 255 is left for the default, since the cases cover 0 to 254, so every first char
         // gets a seed.
         default:
            seed = 221;
         }

         // Running key for even positions: key's low byte minus the seed, wrapped into 0..255. For
         // key 0x1234 and seed 60: 0x34 = 52, 52 - 60 = -8, and adding 256 gives 248.
         int evenKey = (key & 255) - seed;
         // A byte minus a seed of at most 255 is at least -255, so one addition of 256 is enough.
         if (evenKey < 0) {
            evenKey += 256;
         }

         // Running key for odd positions, from bits 8 to 15 of key: for 0x1234 that is 0x12 = 18,
         // and 18 - 60 = -42 wraps to 214.
         int oddKey = ((key & '\uffff') >>> 8) - seed;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions keep separate keys, so each key depends only on earlier chars of
         // the same parity.
         for(int position = 0; position < chars.length; ++position) {
            if (position % 2 == 0) {
               chars[position] = (char)(chars[position] ^ evenKey);
               // The key is rotated right by 3 within a byte and mixed with the decoded char: 248
               // rotates to 31, and with a decoded 'a' (97) it becomes 31 ^ 97 = 126. Each step
               // needs the previous decoded char, so positions must be decoded in order from 0.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
            } else {
               chars[position] = (char)(chars[position] ^ oddKey);
               // The same rule applies to the odd stream, fed by the decoded char at the odd
               // position.
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
            }
         }

         // Interning makes repeated calls and equal literals share one String instance.
         decryptedStrings[index] = (new String(chars)).intern();
      }

      // A fresh decode and a cached hit both return from this slot.
      return decryptedStrings[index];
   }
}
