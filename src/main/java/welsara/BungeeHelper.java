package welsara;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.plugin.Cancellable;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.chat.ComponentSerializer;

final class BungeeHelper {

    private static transient int state;
    private static final transient String[] encodedStrings;
    private static final transient String[] stringCache;

    private BungeeHelper() {
    }

    public BungeeHelper(Holder marker) {
        this();
    }

    // Decodes the encrypted string table.
    static {
        String[] parts = new String[8];
        java.util.Arrays.fill(parts, "");
        int idx = 0;
        String line = "";
        int end = line.length();
        char step = '\u0004';
        setState(111);
        int pos = -1;
        int key = 112;
        boolean secondBlock = false;
        while (end > 0) {
            pos++;
            String chunk = line.substring(pos, pos + step);
            char[] chars = chunk.toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0 -> mask = 124;
                    case 1 -> mask = 66;
                    case 2 -> mask = 47;
                    case 3 -> mask = 46;
                    case 4 -> mask = 49;
                    case 5 -> mask = 37;
                    default -> mask = 111;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            parts[idx++] = new String(chars).intern();
            pos += step;
            if (pos < end) {
                step = line.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            line = "";
            end = line.length();
            step = 'A';
            pos = -1;
            key = 111;
            secondBlock = true;
        }
        encodedStrings = parts;
        stringCache = new String[8];
    }

    public final WelsaRaBungee asPlugin(ModuleHost plugin) {
        return (WelsaRaBungee) plugin;
    }

    public final boolean isInGroup(String user, String group, String player) {
        int fb = Flags2.getFlag();
        try {
            ConfigurationAdapter ca = asPlugin(HostHolder.Companion.getHost()).getProxy().getConfigurationAdapter();
            Iterable<String> userGroups = ca.getGroups(user);
            boolean result = false;
            if (fb != 0 || !(userGroups instanceof Collection) || !((Collection<?>) userGroups).isEmpty()) {
                for (String searchGroup : userGroups) {
                    if (StringFunctions.matches(searchGroup, player, true)) {
                        result = true;
                        // Spins while the flag is set.
                        while (fb != 0) {
                        }
                        break;
                    }
                }
            }
            if (!result) {
                Iterable<String> hasGroups = ca.getGroups(group);
                boolean conf = false;
                if (fb != 0 || !(hasGroups instanceof Collection) || !((Collection<?>) hasGroups).isEmpty()) {
                    for (String g : hasGroups) {
                        if (StringFunctions.matches(g, player, true)) {
                            conf = true;
                            while (fb != 0) {
                            }
                            break;
                        }
                    }
                }
                return conf;
            }
            return true;
        } catch (IllegalStateException ex) {
            ErrorHandler.handleFailure();
            ((ErrorReporter) HostHolder.Companion.getHost().getModule(ErrorReporter.class)).report(ex);
        }
        return false;
    }

    public final ThreadFactory getThreadFactory(ModuleHost plugin) {
        WelsaRaBungee bungeePlugin = asPlugin(plugin);
        ExecutorService executorService = bungeePlugin.getProxy().getScheduler().unsafe().getExecutorService(bungeePlugin);
        if (executorService == null) {
            throw new CastFailure(decodeString(9955, 12735));
        }
        return ((ThreadPoolExecutor) executorService).getThreadFactory();
    }

    public final ServerInfo getDefaultServer(ProxyServer proxy, ListenerInfo listener) {
        return proxy.getServerInfo(listener.getDefaultServer());
    }

    public final boolean isOnlineMode() {
        return asPlugin(HostHolder.Companion.getHost()).getProxy().getConfig().isOnlineMode();
    }

    public final int getOnlineCount() {
        return asPlugin(HostHolder.Companion.getHost()).getProxy().getPlayers().size();
    }

    public final Object getPlugin(String name) {
        return ProxyServer.getInstance().getPluginManager().getPlugin(name);
    }

    public final Object findPluginByMain(Object mainClass) {
        int fb = Flags2.getFlag();
        String mainName = mainClass.toString();
        Iterator<Plugin> iterator = ProxyServer.getInstance()
                .getPluginManager().getPlugins().iterator();
        while (iterator.hasNext()) {
            Plugin candidate = iterator.next();
            boolean matches;
            do {
                String main = candidate.getDescription().getMain();
                String other = main;
                if (fb == 0 && main == null) {
                    matches = false;
                } else {
                    if (fb == 0) {
                        other = mainName;
                    }
                    matches = StringFunctions.matches(main, other, true);
                }
                if (!matches) {
                    break;
                }
            } while (fb != 0);
            if (matches) {
                return candidate;
            }
        }
        return null;
    }

    /** The port given with the first host of a list in the proxy's settings, or 25565 when none is. */
    public final int getPort() {
        int fb = Flags2.getAltFlag();
        try {
            ConfigurationAdapter ca = asPlugin(HostHolder.Companion.getHost()).getProxy().getConfigurationAdapter();
            Collection<?> forcedHosts = ca.getList(decodeString(9957, -7093), null);
            if (fb != 0) {
                if (forcedHosts == null) {
                    return 25565;
                }
            }
            List<Map> forcedHostsList = new ArrayList<>(CollectionUtils.sizeOrDefault(forcedHosts, 10));
            for (Object obj : forcedHosts) {
                if (fb == 0) {
                    break;
                }
                if (obj == null) {
                    throw new CastFailure(decodeString(9952, 18522));
                }
                forcedHostsList.add((Map) obj);
            }
            List<String> hosts = new ArrayList<>(CollectionUtils.sizeOrDefault(forcedHostsList, 10));
            for (Map fh : forcedHostsList) {
                Object host = fh.get(decodeString(9958, -5108));
                if (host == null) {
                    throw new CastFailure(decodeString(9959, -9090));
                }
                hosts.add((String) host);
            }
            Iterator<String> iter = hosts.iterator();
            if (fb == 0 || !iter.hasNext()) {
                return 25565;
            }
            Collection<?> split = StringFunctions.split(iter.next(), new String[]{""}, false, 2, 2, null);
            if (split == null) {
                throw new CastFailure(decodeString(9956, 564));
            }
            Object[] parts = split.toArray(new String[0]);
            if (parts == null) {
                throw new CastFailure(decodeString(9953, 11285));
            }
            String port = (String) ArrayHelper.getOrNull(parts, 1);
            if (port != null) {
                Integer portInt = StringFunctions.parseDecimalInteger(port);
                if (portInt != null) {
                    return portInt;
                }
            }
            return 25565;
        } catch (Throwable t) {
            ErrorHandler.handleFailure();
            ((ErrorReporter) HostHolder.Companion.getHost().getModule(ErrorReporter.class)).report(t);
        }
        return 25565;
    }

    public final boolean hasPermission(String user, String group, String permission) {
        int fb = Flags2.getAltFlag();
        try {
            ConfigurationAdapter ca = asPlugin(HostHolder.Companion.getHost()).getProxy().getConfigurationAdapter();
            Iterable<String> userGroups = ca.getGroups(user);
            boolean result = false;
            if (fb == 0 || !(userGroups instanceof Collection) || !((Collection<?>) userGroups).isEmpty()) {
                for (String searchGroup : userGroups) {
                    if (ca.getPermissions(searchGroup).contains(permission)) {
                        result = true;
                        // Spins while the flag is clear.
                        while (fb == 0) {
                        }
                        break;
                    }
                }
            }
            if (!result) {
                Iterable<String> hasGroups = ca.getGroups(group);
                boolean conf = false;
                if (fb == 0 || !(hasGroups instanceof Collection) || !((Collection<?>) hasGroups).isEmpty()) {
                    for (String g : hasGroups) {
                        if (ca.getPermissions(g).contains(permission)) {
                            conf = true;
                            while (fb == 0) {
                            }
                            break;
                        }
                    }
                }
                return conf;
            }
            return true;
        } catch (IllegalStateException ex) {
            ErrorHandler.handleFailure();
            ((ErrorReporter) HostHolder.Companion.getHost().getModule(ErrorReporter.class)).report(ex);
        }
        return false;
    }

    public final void disconnectPlayer(CommandSender2 sender, String json) {
        int fb = Flags2.getAltFlag();
        if (fb == 0) {
            return;
        }
        Object player = sender.getHandle();
        if (player == null) {
            throw new CastFailure(decodeString(9954, -26766));
        }
        ProxiedPlayer proxiedPlayer = (ProxiedPlayer) player;
        BaseComponent[] message = ComponentSerializer.parse(json);

        proxiedPlayer.disconnect(Arrays.copyOf(message, message.length));
    }

    public final void cancelEvent(Object event, CharSequence message) {
        int fb = Flags2.getFlag();
        boolean useComponents = event instanceof Cancellable;
        if (fb == 0) {
            if (useComponents) {
                ((Cancellable) event).setCancelled(true);
            }
            if (!(event instanceof LoginEvent)) {
                return;
            }
            useComponents = PluginContext.isReady();
        }
        if (useComponents) {
            LoginEvent loginEvent = (LoginEvent) event;
            BaseComponent[] base = TextComponent.fromLegacyText(message.toString());
            loginEvent.setCancelReason(Arrays.copyOf(base, base.length));
            if (fb == 0) {
                return;
            }
        }
        ((LoginEvent) event).setCancelReason(message.toString());
    }

    public final static void setState(int i) {
        state = i;
    }

    public final static int getState() {
        return state;
    }

    public final static int getCheckCode() {
        if (getState() == 0) {
            return 102;
        }
        return 0;
    }

    private static final String decodeString(int id, int key) {
        int index = (id ^ 0x26e6) & 0xffff;
        if (stringCache[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed;
            switch (chars.length == 0 ? 0 : chars[0] & 0xff) {
                case 0 -> seed = 141;
                case 1 -> seed = 251;
                case 2 -> seed = 237;
                case 3 -> seed = 242;
                case 4 -> seed = 20;
                case 5 -> seed = 22;
                case 6 -> seed = 180;
                case 7 -> seed = 4;
                case 8 -> seed = 23;
                case 9 -> seed = 140;
                case 10 -> seed = 119;
                case 11 -> seed = 78;
                case 12 -> seed = 192;
                case 13 -> seed = 177;
                case 14 -> seed = 154;
                case 15 -> seed = 100;
                case 16 -> seed = 196;
                case 17 -> seed = 247;
                case 18 -> seed = 14;
                case 19 -> seed = 51;
                case 20 -> seed = 115;
                case 21 -> seed = 137;
                case 22 -> seed = 53;
                case 23 -> seed = 97;
                case 24 -> seed = 66;
                case 25 -> seed = 19;
                case 26 -> seed = 197;
                case 27 -> seed = 163;
                case 28 -> seed = 249;
                case 29 -> seed = 159;
                case 30 -> seed = 229;
                case 31 -> seed = 217;
                case 32 -> seed = 158;
                case 33 -> seed = 170;
                case 34 -> seed = 99;
                case 35 -> seed = 232;
                case 36 -> seed = 60;
                case 37 -> seed = 91;
                case 38 -> seed = 138;
                case 39 -> seed = 194;
                case 40 -> seed = 210;
                case 41 -> seed = 94;
                case 42 -> seed = 86;
                case 43 -> seed = 82;
                case 44 -> seed = 102;
                case 45 -> seed = 178;
                case 46 -> seed = 6;
                case 47 -> seed = 205;
                case 48 -> seed = 224;
                case 49 -> seed = 240;
                case 50 -> seed = 73;
                case 51 -> seed = 203;
                case 52 -> seed = 221;
                case 53 -> seed = 127;
                case 54 -> seed = 145;
                case 55 -> seed = 69;
                case 56 -> seed = 37;
                case 57 -> seed = 8;
                case 58 -> seed = 245;
                case 59 -> seed = 143;
                case 60 -> seed = 109;
                case 61 -> seed = 179;
                case 62 -> seed = 30;
                case 63 -> seed = 255;
                case 64 -> seed = 195;
                case 65 -> seed = 43;
                case 66 -> seed = 108;
                case 67 -> seed = 243;
                case 68 -> seed = 64;
                case 69 -> seed = 0;
                case 70 -> seed = 124;
                case 71 -> seed = 230;
                case 72 -> seed = 1;
                case 73 -> seed = 150;
                case 74 -> seed = 187;
                case 75 -> seed = 188;
                case 76 -> seed = 11;
                case 77 -> seed = 201;
                case 78 -> seed = 193;
                case 79 -> seed = 234;
                case 80 -> seed = 121;
                case 81 -> seed = 41;
                case 82 -> seed = 25;
                case 83 -> seed = 238;
                case 84 -> seed = 236;
                case 85 -> seed = 96;
                case 86 -> seed = 92;
                case 87 -> seed = 132;
                case 88 -> seed = 126;
                case 89 -> seed = 56;
                case 90 -> seed = 218;
                case 91 -> seed = 38;
                case 92 -> seed = 173;
                case 93 -> seed = 130;
                case 94 -> seed = 165;
                case 95 -> seed = 133;
                case 96 -> seed = 235;
                case 97 -> seed = 52;
                case 98 -> seed = 40;
                case 99 -> seed = 15;
                case 100 -> seed = 83;
                case 101 -> seed = 253;
                case 102 -> seed = 131;
                case 103 -> seed = 206;
                case 104 -> seed = 26;
                case 105 -> seed = 149;
                case 106 -> seed = 58;
                case 107 -> seed = 81;
                case 108 -> seed = 105;
                case 109 -> seed = 176;
                case 110 -> seed = 55;
                case 111 -> seed = 215;
                case 112 -> seed = 10;
                case 113 -> seed = 35;
                case 114 -> seed = 116;
                case 115 -> seed = 65;
                case 116 -> seed = 168;
                case 117 -> seed = 128;
                case 118 -> seed = 248;
                case 119 -> seed = 74;
                case 120 -> seed = 68;
                case 121 -> seed = 48;
                case 122 -> seed = 61;
                case 123 -> seed = 227;
                case 124 -> seed = 57;
                case 125 -> seed = 72;
                case 126 -> seed = 191;
                case 127 -> seed = 152;
                case 128 -> seed = 184;
                case 129 -> seed = 174;
                case 130 -> seed = 223;
                case 131 -> seed = 113;
                case 132 -> seed = 226;
                case 133 -> seed = 90;
                case 134 -> seed = 42;
                case 135 -> seed = 162;
                case 136 -> seed = 32;
                case 137 -> seed = 63;
                case 138 -> seed = 49;
                case 139 -> seed = 50;
                case 140 -> seed = 148;
                case 141 -> seed = 39;
                case 142 -> seed = 171;
                case 143 -> seed = 144;
                case 144 -> seed = 213;
                case 145 -> seed = 155;
                case 146 -> seed = 77;
                case 147 -> seed = 76;
                case 148 -> seed = 95;
                case 149 -> seed = 169;
                case 150 -> seed = 28;
                case 151 -> seed = 181;
                case 152 -> seed = 139;
                case 153 -> seed = 225;
                case 154 -> seed = 101;
                case 155 -> seed = 67;
                case 156 -> seed = 250;
                case 157 -> seed = 44;
                case 158 -> seed = 239;
                case 159 -> seed = 87;
                case 160 -> seed = 36;
                case 161 -> seed = 54;
                case 162 -> seed = 151;
                case 163 -> seed = 31;
                case 164 -> seed = 147;
                case 165 -> seed = 103;
                case 166 -> seed = 204;
                case 167 -> seed = 161;
                case 168 -> seed = 142;
                case 169 -> seed = 112;
                case 170 -> seed = 18;
                case 171 -> seed = 190;
                case 172 -> seed = 46;
                case 173 -> seed = 136;
                case 174 -> seed = 254;
                case 175 -> seed = 110;
                case 176 -> seed = 202;
                case 177 -> seed = 228;
                case 178 -> seed = 34;
                case 179 -> seed = 185;
                case 180 -> seed = 89;
                case 181 -> seed = 5;
                case 182 -> seed = 120;
                case 183 -> seed = 117;
                case 184 -> seed = 71;
                case 185 -> seed = 233;
                case 186 -> seed = 199;
                case 187 -> seed = 3;
                case 188 -> seed = 189;
                case 189 -> seed = 198;
                case 190 -> seed = 79;
                case 191 -> seed = 98;
                case 192 -> seed = 106;
                case 193 -> seed = 27;
                case 194 -> seed = 172;
                case 195 -> seed = 146;
                case 196 -> seed = 24;
                case 197 -> seed = 208;
                case 198 -> seed = 160;
                case 199 -> seed = 70;
                case 200 -> seed = 9;
                case 201 -> seed = 156;
                case 202 -> seed = 118;
                case 203 -> seed = 7;
                case 204 -> seed = 75;
                case 205 -> seed = 157;
                case 206 -> seed = 209;
                case 207 -> seed = 93;
                case 208 -> seed = 111;
                case 209 -> seed = 114;
                case 210 -> seed = 21;
                case 211 -> seed = 12;
                case 212 -> seed = 17;
                case 213 -> seed = 45;
                case 214 -> seed = 182;
                case 215 -> seed = 59;
                case 216 -> seed = 13;
                case 217 -> seed = 84;
                case 218 -> seed = 211;
                case 219 -> seed = 166;
                case 220 -> seed = 164;
                case 221 -> seed = 16;
                case 222 -> seed = 212;
                case 223 -> seed = 47;
                case 224 -> seed = 167;
                case 225 -> seed = 214;
                case 226 -> seed = 175;
                case 227 -> seed = 153;
                case 228 -> seed = 200;
                case 229 -> seed = 231;
                case 230 -> seed = 123;
                case 231 -> seed = 122;
                case 232 -> seed = 183;
                case 233 -> seed = 29;
                case 234 -> seed = 207;
                case 235 -> seed = 222;
                case 236 -> seed = 244;
                case 237 -> seed = 135;
                case 238 -> seed = 216;
                case 239 -> seed = 85;
                case 240 -> seed = 252;
                case 241 -> seed = 129;
                case 242 -> seed = 241;
                case 243 -> seed = 186;
                case 244 -> seed = 33;
                case 245 -> seed = 2;
                case 246 -> seed = 104;
                case 247 -> seed = 246;
                case 248 -> seed = 219;
                case 249 -> seed = 88;
                case 250 -> seed = 80;
                case 251 -> seed = 125;
                case 252 -> seed = 62;
                case 253 -> seed = 220;
                case 254 -> seed = 107;
                default -> seed = 134;
            }
            int low = (key & 0xff) - seed;
            if (low < 0) {
                low += 256;
            }
            int high = ((key & 0xffff) >>> 8) - seed;
            if (high < 0) {
                high += 256;
            }
            for (int count = 0; count < chars.length; ++count) {
                if (count % 2 == 0) {
                    chars[count] ^= low;
                    low = (((low >>> 3) | (low << 5)) ^ chars[count]) & 0xff;
                } else {
                    chars[count] ^= high;
                    high = (((high >>> 3) | (high << 5)) ^ chars[count]) & 0xff;
                }
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

}
