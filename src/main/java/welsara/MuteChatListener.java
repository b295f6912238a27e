package welsara;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import net.md_5.bungee.api.connection.Connection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.event.EventHandler;

public final class MuteChatListener implements StartupListener {
   private final transient ErrorReporter reporter;
   private final transient ItemStore muteManager;
   private final transient ModuleHost host;
   private static final transient String[] encodedStrings;
   private static final transient String[] decodedStrings;
   /** Opaque flag read by onChat and blockChat: false on the normal path. */
   private static transient boolean suppressed;

   static {
      String[] table = new String[4];
      java.util.Arrays.fill(table, "");
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0018';
      int position = -1;
      int mix = 1;
      boolean secondBlock = false;

      while (dataLength > 0) {
         ++position;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         // each character is XORed with the block mix and a seven-step rolling key
         do {
            int key;
            switch (index % 7) {
            case 0:
               key = 97;
               break;
            case 1:
               key = 101;
               break;
            case 2:
               key = 80;
               break;
            case 3:
               key = 108;
               break;
            case 4:
               key = 6;
               break;
            case 5:
               key = 75;
               break;
            default:
               key = 36;
            }

            chars[index] = (char)(chars[index] ^ (mix ^ key));
            ++index;
         } while (index < chars.length);

         table[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }

         if (secondBlock) {
            break;
         }

         data = "";
         dataLength = "".length();
         chunkLength = '\u0002';
         position = -1;
         mix = 86;
         secondBlock = true;
      }
      encodedStrings = table;
      decodedStrings = new String[4];
   }

   @EventHandler(priority = -68)
   public final void onChat(ChatEvent event) {
      boolean suppressed = MuteChatListener.isSuppressed();

      try {
         if (!suppressed && event.isCancelled()) {
            return;
         }

         Connection sender = event.getSender();
         if (!(sender instanceof ProxiedPlayer)) {
            sender = null;
         }

         ProxiedPlayer player = (ProxiedPlayer)sender;
         if (player == null) {
            return;
         }

         String message = event.getMessage();
         // the global chat mute applies unless the player holds one of the two bypass permissions
         boolean chatLocked = muteManager.muteAll;
         if (!suppressed) {
            chatLocked = chatLocked && !player.hasPermission(decodeString(1550, 721)) && !player.hasPermission(decodeString(1549, -7956));
         }

         if (chatLocked) {
            String[] delimiters;
            if (suppressed) {
               if (message.length() != 0) {
                  blockChat(event, player, null);
                  delimiters = new String[1];
               } else {
                  delimiters = new String[0];
               }
            } else {
               if (message.length() == 0 || message.charAt(0) != '/') {
                  blockChat(event, player, null);
                  return;
               }

               delimiters = new String[1];
            }

            delimiters[0] = " ";
            String label = (String)StringFunctions.split(message, delimiters, false, 0, 6, null).get(0);
            PluginConfig config = reporter.getConfig();
            if (config.isDebugMode() && (suppressed || StringFunctions.contains(label, "", false, 2, null))) {
               blockChat(event, player, null);
               return;
            }

            String command = message.toLowerCase();
            if (suppressed || StringFunctions.contains(command, decodeString(1551, 10990), false, 2, null)) {
               command = new Regex(decodeString(1548, -21242)).replace(command, "");
            }

            boolean blocked = false;
            for (String name : config.getLockedChatCommands()) {
               if (suppressed) {
                  break;
               }

               if (Assertions.areEqual(name, command)) {
                  blocked = true;
                  break;
               }
            }

            if (!blocked) {
               for (String prefix : config.getLockedChatCommandPrefixes()) {
                  if (suppressed) {
                     break;
                  }

                  if (StringFunctions.startsWith(command, prefix, false, 2, null)) {
                     blocked = true;
                     break;
                  }
               }
            }

            if (blocked) {
               blockChat(event, player, null);
            }

            return;
         }

         String hostAddress = null;
         InetSocketAddress socketAddress = player.getAddress();
         if (socketAddress != null) {
            InetAddress address = socketAddress.getAddress();
            if (address != null) {
               hostAddress = address.getHostAddress();
            }
         }

         if (suppressed) {
            return;
         }

         Punishment mute = muteManager.findMute(player.getUniqueId(), hostAddress);
         if (mute == null) {
            return;
         }

         if (message.length() == 0 || message.charAt(0) != '/') {
            blockChat(event, player, mute);
            return;
         }

         String[] delimiters = new String[1];
         delimiters[0] = " ";
         String label = (String)StringFunctions.split(message, delimiters, false, 0, 6, null).get(0);
         PluginConfig config = reporter.getConfig();
         if (config.isDebugMode() && StringFunctions.contains(label, "", false, 2, null)) {
            blockChat(event, player, mute);
            return;
         }

         String command = message.toLowerCase();
         boolean blocked = false;
         for (String alias : config.getMutedCommandPrefixes()) {
            if (StringFunctions.startsWith(command, alias, false, 2, null)) {
               blocked = true;
               break;
            }
         }

         if (blocked || ArrayFunctions.contains(config.getMutedCommands(), command)) {
            blockChat(event, player, mute);
         }
      } catch (CastFailure failure) {
         ErrorHandler.onFailure();
         throw rethrow(failure);
      }
   }

   private final void blockChat(ChatEvent event, ProxiedPlayer player, Punishment mute) {
      boolean suppressed = MuteChatListener.isSuppressed();
      event.setCancelled(true);
      CommandSender2 sender = host.getSender(player);

      try {
         if (!suppressed && mute != null) {
            muteManager.handleMute(sender, event.getMessage(), mute);
            return;
         }
      } catch (CastFailure failure) {
         throw rethrow(failure);
      }

      BaseCommand.send(sender, Messages.ContextMarker);
   }

   public MuteChatListener(ModuleHost host) {
      this.host = host;
      this.reporter = (ErrorReporter)this.host.getModule(ErrorReporter.class);
      this.muteManager = (ItemStore)this.host.getModule(ItemStore.class);
   }

   private static final CastFailure rethrow(CastFailure failure) {
      return failure;
   }

   static boolean isSuppressed() {
      return suppressed;
   }

   private static final String decodeString(int id, int seed) {
      int index = (id ^ 0x60d) & 0xffff;
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int key;
         switch (chars.length == 0 ? 0 : chars[0] & 0xff) {
         case 0:
            key = 29;
            break;
         case 1:
            key = 15;
            break;
         case 2:
            key = 7;
            break;
         case 3:
            key = 143;
            break;
         case 4:
            key = 186;
            break;
         case 5:
            key = 204;
            break;
         case 6:
            key = 119;
            break;
         case 7:
            key = 225;
            break;
         case 8:
            key = 205;
            break;
         case 9:
            key = 240;
            break;
         case 10:
            key = 86;
            break;
         case 11:
            key = 188;
            break;
         case 12:
            key = 63;
            break;
         case 13:
            key = 235;
            break;
         case 14:
            key = 207;
            break;
         case 15:
            key = 244;
            break;
         case 16:
            key = 142;
            break;
         case 17:
            key = 150;
            break;
         case 18:
            key = 28;
            break;
         case 19:
            key = 4;
            break;
         case 20:
            key = 241;
            break;
         case 21:
            key = 110;
            break;
         case 22:
            key = 182;
            break;
         case 23:
            key = 27;
            break;
         case 24:
            key = 254;
            break;
         case 25:
            key = 176;
            break;
         case 26:
            key = 2;
            break;
         case 27:
            key = 198;
            break;
         case 28:
            key = 203;
            break;
         case 29:
            key = 89;
            break;
         case 30:
            key = 170;
            break;
         case 31:
            key = 31;
            break;
         case 32:
            key = 222;
            break;
         case 33:
            key = 66;
            break;
         case 34:
            key = 219;
            break;
         case 35:
            key = 242;
            break;
         case 36:
            key = 252;
            break;
         case 37:
            key = 190;
            break;
         case 38:
            key = 129;
            break;
         case 39:
            key = 122;
            break;
         case 40:
            key = 69;
            break;
         case 41:
            key = 108;
            break;
         case 42:
            key = 93;
            break;
         case 43:
            key = 149;
            break;
         case 44:
            key = 118;
            break;
         case 45:
            key = 175;
            break;
         case 46:
            key = 226;
            break;
         case 47:
            key = 233;
            break;
         case 48:
            key = 166;
            break;
         case 49:
            key = 61;
            break;
         case 50:
            key = 147;
            break;
         case 51:
            key = 114;
            break;
         case 52:
            key = 21;
            break;
         case 53:
            key = 250;
            break;
         case 54:
            key = 216;
            break;
         case 55:
            key = 192;
            break;
         case 56:
            key = 152;
            break;
         case 57:
            key = 100;
            break;
         case 58:
            key = 239;
            break;
         case 59:
            key = 157;
            break;
         case 60:
            key = 49;
            break;
         case 61:
            key = 168;
            break;
         case 62:
            key = 91;
            break;
         case 63:
            key = 58;
            break;
         case 64:
            key = 14;
            break;
         case 65:
            key = 247;
            break;
         case 66:
            key = 224;
            break;
         case 67:
            key = 180;
            break;
         case 68:
            key = 230;
            break;
         case 69:
            key = 167;
            break;
         case 70:
            key = 145;
            break;
         case 71:
            key = 9;
            break;
         case 72:
            key = 87;
            break;
         case 73:
            key = 248;
            break;
         case 74:
            key = 227;
            break;
         case 75:
            key = 171;
            break;
         case 76:
            key = 17;
            break;
         case 77:
            key = 36;
            break;
         case 78:
            key = 95;
            break;
         case 79:
            key = 169;
            break;
         case 80:
            key = 82;
            break;
         case 81:
            key = 156;
            break;
         case 82:
            key = 249;
            break;
         case 83:
            key = 211;
            break;
         case 84:
            key = 65;
            break;
         case 85:
            key = 79;
            break;
         case 86:
            key = 195;
            break;
         case 87:
            key = 55;
            break;
         case 88:
            key = 113;
            break;
         case 89:
            key = 138;
            break;
         case 90:
            key = 102;
            break;
         case 91:
            key = 251;
            break;
         case 92:
            key = 189;
            break;
         case 93:
            key = 0;
            break;
         case 94:
            key = 67;
            break;
         case 95:
            key = 33;
            break;
         case 96:
            key = 48;
            break;
         case 97:
            key = 206;
            break;
         case 98:
            key = 177;
            break;
         case 99:
            key = 41;
            break;
         case 100:
            key = 98;
            break;
         case 101:
            key = 105;
            break;
         case 102:
            key = 181;
            break;
         case 103:
            key = 131;
            break;
         case 104:
            key = 10;
            break;
         case 105:
            key = 134;
            break;
         case 106:
            key = 43;
            break;
         case 107:
            key = 164;
            break;
         case 108:
            key = 96;
            break;
         case 109:
            key = 215;
            break;
         case 110:
            key = 236;
            break;
         case 111:
            key = 111;
            break;
         case 112:
            key = 218;
            break;
         case 113:
            key = 223;
            break;
         case 114:
            key = 116;
            break;
         case 115:
            key = 22;
            break;
         case 116:
            key = 99;
            break;
         case 117:
            key = 217;
            break;
         case 118:
            key = 228;
            break;
         case 119:
            key = 70;
            break;
         case 120:
            key = 243;
            break;
         case 121:
            key = 32;
            break;
         case 122:
            key = 45;
            break;
         case 123:
            key = 191;
            break;
         case 124:
            key = 78;
            break;
         case 125:
            key = 8;
            break;
         case 126:
            key = 155;
            break;
         case 127:
            key = 160;
            break;
         case 128:
            key = 1;
            break;
         case 129:
            key = 234;
            break;
         case 130:
            key = 75;
            break;
         case 131:
            key = 253;
            break;
         case 132:
            key = 19;
            break;
         case 133:
            key = 112;
            break;
         case 134:
            key = 57;
            break;
         case 135:
            key = 185;
            break;
         case 136:
            key = 209;
            break;
         case 137:
            key = 221;
            break;
         case 138:
            key = 187;
            break;
         case 139:
            key = 125;
            break;
         case 140:
            key = 13;
            break;
         case 141:
            key = 25;
            break;
         case 142:
            key = 128;
            break;
         case 143:
            key = 132;
            break;
         case 144:
            key = 133;
            break;
         case 145:
            key = 124;
            break;
         case 146:
            key = 173;
            break;
         case 147:
            key = 232;
            break;
         case 148:
            key = 141;
            break;
         case 149:
            key = 136;
            break;
         case 150:
            key = 199;
            break;
         case 151:
            key = 193;
            break;
         case 152:
            key = 81;
            break;
         case 153:
            key = 104;
            break;
         case 154:
            key = 109;
            break;
         case 155:
            key = 174;
            break;
         case 156:
            key = 208;
            break;
         case 157:
            key = 84;
            break;
         case 158:
            key = 126;
            break;
         case 159:
            key = 3;
            break;
         case 160:
            key = 39;
            break;
         case 161:
            key = 50;
            break;
         case 162:
            key = 53;
            break;
         case 163:
            key = 59;
            break;
         case 164:
            key = 121;
            break;
         case 165:
            key = 210;
            break;
         case 166:
            key = 52;
            break;
         case 167:
            key = 220;
            break;
         case 168:
            key = 196;
            break;
         case 169:
            key = 34;
            break;
         case 170:
            key = 44;
            break;
         case 171:
            key = 88;
            break;
         case 172:
            key = 24;
            break;
         case 173:
            key = 101;
            break;
         case 174:
            key = 202;
            break;
         case 175:
            key = 127;
            break;
         case 176:
            key = 26;
            break;
         case 177:
            key = 212;
            break;
         case 178:
            key = 5;
            break;
         case 179:
            key = 255;
            break;
         case 180:
            key = 148;
            break;
         case 181:
            key = 51;
            break;
         case 182:
            key = 165;
            break;
         case 183:
            key = 46;
            break;
         case 184:
            key = 214;
            break;
         case 185:
            key = 85;
            break;
         case 186:
            key = 80;
            break;
         case 187:
            key = 183;
            break;
         case 188:
            key = 77;
            break;
         case 189:
            key = 35;
            break;
         case 190:
            key = 54;
            break;
         case 191:
            key = 83;
            break;
         case 192:
            key = 238;
            break;
         case 193:
            key = 76;
            break;
         case 194:
            key = 144;
            break;
         case 195:
            key = 154;
            break;
         case 196:
            key = 20;
            break;
         case 197:
            key = 23;
            break;
         case 198:
            key = 47;
            break;
         case 199:
            key = 56;
            break;
         case 200:
            key = 11;
            break;
         case 201:
            key = 72;
            break;
         case 202:
            key = 200;
            break;
         case 203:
            key = 68;
            break;
         case 204:
            key = 103;
            break;
         case 205:
            key = 153;
            break;
         case 206:
            key = 106;
            break;
         case 207:
            key = 139;
            break;
         case 208:
            key = 123;
            break;
         case 209:
            key = 161;
            break;
         case 210:
            key = 18;
            break;
         case 211:
            key = 37;
            break;
         case 212:
            key = 90;
            break;
         case 213:
            key = 62;
            break;
         case 214:
            key = 12;
            break;
         case 215:
            key = 64;
            break;
         case 216:
            key = 40;
            break;
         case 217:
            key = 229;
            break;
         case 218:
            key = 60;
            break;
         case 219:
            key = 30;
            break;
         case 220:
            key = 94;
            break;
         case 221:
            key = 73;
            break;
         case 222:
            key = 97;
            break;
         case 223:
            key = 146;
            break;
         case 224:
            key = 135;
            break;
         case 225:
            key = 130;
            break;
         case 226:
            key = 163;
            break;
         case 227:
            key = 151;
            break;
         case 228:
            key = 245;
            break;
         case 229:
            key = 16;
            break;
         case 230:
            key = 158;
            break;
         case 231:
            key = 201;
            break;
         case 232:
            key = 92;
            break;
         case 233:
            key = 246;
            break;
         case 234:
            key = 231;
            break;
         case 235:
            key = 197;
            break;
         case 236:
            key = 120;
            break;
         case 237:
            key = 115;
            break;
         case 238:
            key = 178;
            break;
         case 239:
            key = 179;
            break;
         case 240:
            key = 117;
            break;
         case 241:
            key = 140;
            break;
         case 242:
            key = 137;
            break;
         case 243:
            key = 172;
            break;
         case 244:
            key = 213;
            break;
         case 245:
            key = 74;
            break;
         case 246:
            key = 159;
            break;
         case 247:
            key = 71;
            break;
         case 248:
            key = 107;
            break;
         case 249:
            key = 162;
            break;
         case 250:
            key = 184;
            break;
         case 251:
            key = 237;
            break;
         case 252:
            key = 194;
            break;
         case 253:
            key = 42;
            break;
         case 254:
            key = 6;
            break;
         default:
            key = 38;
         }

         int evenKey = (seed & 0xff) - key;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((seed & 0xffff) >>> 8) - key;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char)(chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }

         decodedStrings[index] = new String(chars).intern();
      }

      return decodedStrings[index];
   }
}
