/*
 * Checks whether a player has a permission through a Vault Permission provider, and looks up
 * service providers from the Bukkit services manager. The check takes its world name from
 * configuration, then grants access on group membership or on either of two permission nodes built
 * from decoded strings. Those strings come from a table filled in the static initializer and
 * decoded on demand by decodeString, which caches each slot after first use. Failures go to the
 * ErrorReporter, and a NoSuchMethodError also logs a warning and turns off the Vault setting in
 * the configuration.
 */
package welsara;

import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.World;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Holds no instance state, so every caller shares the single instance in INSTANCE, and the private
 * constructor keeps it the only one.
 */
final class VaultPermissionHook {

    /**
     * Shared instance used to reach both hook methods.
     */
    protected static final transient VaultPermissionHook INSTANCE = new VaultPermissionHook();

    // True if the player is in one of the configured groups or holds one of the checked permissions through Vault.
    public final boolean hasPermission(final ModuleHost host, final String world, final UUID uuid, final String permission, final Object provider, final ErrorReporter reporter) {
        // This is the only use of the world argument: a match here ends the check with false
        // before any server or provider lookup, and the Vault calls below use the configured world
        // instead.
        if (StringFunctions.matches(world, "", false, 2, null)) {
            return false;
        }

        // Any provider that is not a Vault Permission, including null, is refused rather than
        // cast.
        if (!(provider instanceof Permission)) return false;
        else {
            final Permission permissionProvider = (Permission) provider;
            // Looked up as an offline player by UUID, so the check can run for players who are not
            // online.
            final org.bukkit.OfflinePlayer player = PluginLocator.BUKKIT.plugin(host).getServer().getOfflinePlayer(uuid);
            try {
                final List<World> worlds = PluginLocator.BUKKIT.plugin(host).getServer().getWorlds();
                // With no loaded worlds there is no fallback world name, so the check refuses up
                // front instead of failing on worlds.get(0) below.
                if (worlds.isEmpty()) {
                    return false;
                }
                String actualWorld = reporter.getConfig().getWorldName();
                // When the configured world name equals this decoded value, the name of the first
                // loaded world is used in its place.
                if (Assertions.areEqual(actualWorld, decodeString(-21156, -25098))) {
                    actualWorld = worlds.get(0).getName();
                }
                String[] configuredGroups = reporter.getConfig().getGroups();

                // Group matching is skipped entirely when no groups are configured or the provider
                // reports no group support, and the check falls through to the permission nodes.
                if (configuredGroups.length != 0 && permissionProvider.hasGroupSupport()) {
                    String[] playerGroups = permissionProvider.getPlayerGroups(actualWorld, player);
                    // Every configured group is compared with every group the player holds in the
                    // chosen world, and the first match grants access.
                    for (String configuredGroup : configuredGroups) {
                        for (String playerGroup : playerGroups) {
                            if (StringFunctions.matches(configuredGroup, playerGroup, true)) {
                                return true;
                            }
                        }
                    }
                }
                // A single fixed node, read from the string table, grants access on its own
                // without looking at the requested permission.
                if (permissionProvider.playerHas(actualWorld, player, decodeString(-21154, -20831))) {
                    return true;
                } else if (!permissionProvider.playerHas(actualWorld, player, decodeString(-21153, -5084) + permission.toLowerCase())) {
                    return false;
                } else return true;
            } catch (Exception e) {
                // Any exception from Bukkit, Vault or the configuration is reported and the method
                // falls through to refuse.
                reporter.report(e);
            } catch (NoSuchMethodError e2) {
                reporter.report(e2);
                host.getLogger().warning(decodeString(-21155, -24568));
                // Turns off the Vault setting in the configuration after the warning, so the
                // failure is recorded there as well as reported.
                reporter.getConfig().setVaultEnabled(false);
            }
            // Reached only after one of the two handlers, so any failure refuses the permission.
            return false;
        }
    }

    /**
     * Returns the provider registered for serviceType, or null when no registration exists or a
     * class needed for the lookup cannot be loaded.
     */
    public final Object getService(final ModuleHost host, final Class<?> serviceType) {
                                        try {
                                            RegisteredServiceProvider<?> registration = PluginLocator.BUKKIT.plugin(host).getServer().getServicesManager().getRegistration(serviceType);
                                            // Bukkit returns null from getRegistration when
                                            // nothing is registered for the type.
                                            if (registration == null) return null;
                                            return registration.getProvider();
                                        } catch (NoClassDefFoundError e) {
                                            return null;
                                        }
    }

    private VaultPermissionHook() {
    }

    /**
     * Encoded form of each string, one per slot, filled once by the static initializer.
     */
    private static final transient String[] encodedStrings;

    /**
     * Cache of decoded strings, one per slot of the encoded table; a null slot means it has not
     * been decoded yet.
     */
    private static final transient String[] decodedStrings;

    // Builds the encoded string table from two blobs, the first with key 118, the second with key 47.
    static {
        // Four slots, all starting as empty strings so a slot that gets no chunk still holds a
        // non-null value.
        String[] strings = new String[4];
        java.util.Arrays.fill(strings, "");
        int strIndex = 0;
        String str = "";
        int len = "".length();
        // The first chunk's length is fixed at 16; each later length is read from the blob itself.
        int off = 16;
        int i = -1;
        int i2 = 118;
        boolean secondPass = false;
        // Each pass takes one chunk, XOR-decodes it, stores it in the next slot, then either moves
        // on to the next chunk or switches to the second blob.
        while (len > 0) {
            ++i;
            // The ++i above skips the length character, so the chunk starts just after it; for the
            // first chunk i goes from -1 to 0.
            char[] chars = str.substring(i, i + off).toCharArray();
            int j = 0;
            do {
                char c = chars[j];
                byte mask;
                // The mask cycles with period 7 over the chunk, so positions 0 and 7 share the
                // value 94, positions 1 and 8 share 52, and so on.
                switch (j % 7) {
                    case 0 -> mask = 94;
                    case 1 -> mask = 52;
                    case 2 -> mask = 118;
                    case 3 -> mask = 119;
                    case 4 -> mask = 112;
                    case 5 -> mask = 5;
                    default -> mask = 48;
                }

                // Each character is XORed with the blob key combined with the position mask; with
                // key 118 and mask 94 the effective XOR value is 118 ^ 94 = 40.
                chars[j] = (char) (c ^ (i2 ^ mask));
                ++j;
            } while (j < chars.length);

            // Interned, so equal decoded strings share one instance.
            strings[strIndex++] = new String(chars).intern();
            // Moves i to the character just after the chunk; while that is still inside the blob
            // it holds the next chunk's length.
            if ((i += off) < len) {
                off = str.charAt(i);
                continue;
            }
            // Ends after the second blob; after the first it resets all cursors for the second.
            if (secondPass) {
                break;
            }
            // The second blob uses key 47 and a first chunk length of 61, and restarts at i = -1
            // so its first chunk begins at 0.
            str = "";
            len = "".length();
            off = 61;
            i = -1;
            i2 = 47;
            secondPass = true;
        }

        // Assigned only once the loop is done, since both fields are final and are set exactly
        // once.
        encodedStrings = strings;
        decodedStrings = new String[4];
    }

    /**
     * Returns the string for a slot, decoding it on first use and serving it from decodedStrings
     * afterwards; i selects the slot and i2 supplies the two starting keys.
     */
    private static String decodeString(int i, int i2) {
        String str;
        // Only the low 16 bits of i XOR the constant are kept, and the result must be a slot index
        // from 0 to 3.
        char c = (char) ((i ^ 0xffffad5f) & 65535);
        // Decoding happens once per slot, and later calls just read the cached value.
        if (decodedStrings[c] == null) {
            char[] charArray = encodedStrings[c].toCharArray();
            int length = charArray.length;
            // An empty encoded string yields a first character of 0, which selects the table entry
            // for case 0.
            char c2 = charArray.length == 0 ? 0 : charArray[0];
            byte b2;
            // The low byte of the first character picks a byte from a fixed 256-entry table; every
            // value from 0 to 255 has exactly one entry.
            switch (c2 & 255) {
                case 0 -> b2 = 19;
                case 1 -> b2 = -33;
                case 2 -> b2 = -36;
                case 3 -> b2 = -50;
                case 4 -> b2 = -89;
                case 5 -> b2 = 26;
                case 6 -> b2 = -19;
                case 7 -> b2 = -73;
                case 8 -> b2 = -103;
                case 9 -> b2 = 37;
                case 10 -> b2 = 28;
                case 11 -> b2 = -119;
                case 12 -> b2 = 21;
                case 13 -> b2 = 34;
                case 14 -> b2 = -116;
                case 15 -> b2 = 108;
                case 16 -> b2 = -52;
                case 17 -> b2 = 113;
                case 18 -> b2 = -71;
                case 19 -> b2 = -98;
                case 20 -> b2 = -4;
                case 21 -> b2 = -106;
                case 22 -> b2 = -100;
                case 23 -> b2 = -44;
                case 24 -> b2 = -31;
                case 25 -> b2 = 11;
                case 26 -> b2 = 118;
                case 27 -> b2 = 112;
                case 28 -> b2 = 8;
                case 29 -> b2 = 101;
                case 30 -> b2 = -48;
                case 31 -> b2 = -43;
                case 32 -> b2 = 92;
                case 33 -> b2 = -46;
                case 34 -> b2 = 24;
                case 35 -> b2 = 87;
                case 36 -> b2 = -72;
                case 37 -> b2 = 15;
                case 38 -> b2 = -75;
                case 39 -> b2 = 119;
                case 40 -> b2 = 27;
                case 41 -> b2 = -88;
                case 42 -> b2 = 124;
                case 43 -> b2 = 38;
                case 44 -> b2 = 39;
                case 45 -> b2 = 95;
                case 46 -> b2 = -128;
                case 47 -> b2 = 56;
                case 48 -> b2 = 70;
                case 49 -> b2 = -29;
                case 50 -> b2 = 82;
                case 51 -> b2 = 115;
                case 52 -> b2 = -5;
                case 53 -> b2 = -112;
                case 54 -> b2 = -121;
                case 55 -> b2 = -92;
                case 56 -> b2 = -65;
                case 57 -> b2 = 7;
                case 58 -> b2 = 68;
                case 59 -> b2 = 73;
                case 60 -> b2 = 75;
                case 61 -> b2 = 25;
                case 62 -> b2 = 61;
                case 63 -> b2 = -80;
                case 64 -> b2 = 54;
                case 65 -> b2 = 29;
                case 66 -> b2 = -26;
                case 67 -> b2 = -56;
                case 68 -> b2 = -81;
                case 69 -> b2 = 126;
                case 70 -> b2 = 23;
                case 71 -> b2 = -37;
                case 72 -> b2 = -108;
                case 73 -> b2 = 22;
                case 74 -> b2 = -127;
                case 75 -> b2 = -76;
                case 76 -> b2 = -102;
                case 77 -> b2 = -57;
                case 78 -> b2 = -110;
                case 79 -> b2 = 48;
                case 80 -> b2 = 10;
                case 81 -> b2 = 64;
                case 82 -> b2 = -42;
                case 83 -> b2 = 76;
                case 84 -> b2 = 46;
                case 85 -> b2 = 117;
                case 86 -> b2 = -51;
                case 87 -> b2 = 14;
                case 88 -> b2 = -64;
                case 89 -> b2 = 36;
                case 90 -> b2 = 55;
                case 91 -> b2 = 91;
                case 92 -> b2 = 16;
                case 93 -> b2 = 44;
                case 94 -> b2 = -6;
                case 95 -> b2 = 41;
                case 96 -> b2 = 88;
                case 97 -> b2 = -90;
                case 98 -> b2 = 125;
                case 99 -> b2 = -123;
                case 100 -> b2 = -53;
                case 101 -> b2 = 32;
                case 102 -> b2 = 97;
                case 103 -> b2 = -84;
                case 104 -> b2 = 47;
                case 105 -> b2 = 110;
                case 106 -> b2 = 65;
                case 107 -> b2 = 59;
                case 108 -> b2 = -115;
                case 109 -> b2 = -59;
                case 110 -> b2 = -77;
                case 111 -> b2 = -47;
                case 112 -> b2 = -66;
                case 113 -> b2 = -107;
                case 114 -> b2 = -7;
                case 115 -> b2 = 72;
                case 116 -> b2 = -15;
                case 117 -> b2 = -11;
                case 118 -> b2 = -67;
                case 119 -> b2 = 116;
                case 120 -> b2 = -3;
                case 121 -> b2 = 90;
                case 122 -> b2 = 98;
                case 123 -> b2 = 111;
                case 124 -> b2 = 20;
                case 125 -> b2 = -41;
                case 126 -> b2 = -14;
                case 127 -> b2 = 2;
                case 128 -> b2 = 4;
                case 129 -> b2 = -95;
                case 130 -> b2 = -24;
                case 131 -> b2 = 123;
                case 132 -> b2 = 49;
                case 133 -> b2 = -109;
                case 134 -> b2 = -120;
                case 135 -> b2 = -93;
                case 136 -> b2 = -49;
                case 137 -> b2 = -68;
                case 138 -> b2 = 77;
                case 139 -> b2 = 102;
                case 140 -> b2 = -10;
                case 141 -> b2 = 74;
                case 142 -> b2 = -96;
                case 143 -> b2 = -27;
                case 144 -> b2 = 58;
                case 145 -> b2 = 78;
                case 146 -> b2 = -87;
                case 147 -> b2 = -1;
                case 148 -> b2 = -83;
                case 149 -> b2 = -61;
                case 150 -> b2 = 122;
                case 151 -> b2 = 121;
                case 152 -> b2 = -111;
                case 153 -> b2 = -18;
                case 154 -> b2 = 5;
                case 155 -> b2 = -8;
                case 156 -> b2 = -101;
                case 157 -> b2 = 104;
                case 158 -> b2 = -35;
                case 159 -> b2 = 42;
                case 160 -> b2 = -38;
                case 161 -> b2 = 83;
                case 162 -> b2 = -125;
                case 163 -> b2 = -30;
                case 164 -> b2 = 127;
                case 165 -> b2 = 94;
                case 166 -> b2 = 62;
                case 167 -> b2 = -63;
                case 168 -> b2 = 33;
                case 169 -> b2 = 63;
                case 170 -> b2 = -124;
                case 171 -> b2 = -69;
                case 172 -> b2 = -34;
                case 173 -> b2 = -21;
                case 174 -> b2 = -94;
                case 175 -> b2 = -85;
                case 176 -> b2 = 1;
                case 177 -> b2 = -79;
                case 178 -> b2 = 93;
                case 179 -> b2 = -32;
                case 180 -> b2 = 96;
                case 181 -> b2 = -104;
                case 182 -> b2 = -117;
                case 183 -> b2 = -126;
                case 184 -> b2 = 30;
                case 185 -> b2 = -78;
                case 186 -> b2 = 120;
                case 187 -> b2 = 114;
                case 188 -> b2 = 50;
                case 189 -> b2 = -40;
                case 190 -> b2 = 89;
                case 191 -> b2 = 31;
                case 192 -> b2 = 79;
                case 193 -> b2 = 40;
                case 194 -> b2 = -86;
                case 195 -> b2 = -91;
                case 196 -> b2 = 43;
                case 197 -> b2 = 80;
                case 198 -> b2 = 103;
                case 199 -> b2 = 9;
                case 200 -> b2 = -12;
                case 201 -> b2 = 109;
                case 202 -> b2 = 60;
                case 203 -> b2 = 3;
                case 204 -> b2 = 99;
                case 205 -> b2 = -118;
                case 206 -> b2 = -28;
                case 207 -> b2 = 100;
                case 208 -> b2 = 66;
                case 209 -> b2 = 45;
                case 210 -> b2 = 106;
                case 211 -> b2 = -82;
                case 212 -> b2 = 52;
                case 213 -> b2 = -45;
                case 214 -> b2 = -22;
                case 215 -> b2 = 105;
                case 216 -> b2 = -55;
                case 217 -> b2 = -113;
                case 218 -> b2 = 85;
                case 219 -> b2 = 13;
                case 220 -> b2 = -23;
                case 221 -> b2 = -25;
                case 222 -> b2 = 71;
                case 223 -> b2 = 51;
                case 224 -> b2 = -9;
                case 225 -> b2 = -58;
                case 226 -> b2 = 57;
                case 227 -> b2 = -70;
                case 228 -> b2 = -54;
                case 229 -> b2 = 18;
                case 230 -> b2 = -97;
                case 231 -> b2 = 6;
                case 232 -> b2 = -105;
                case 233 -> b2 = 0;
                case 234 -> b2 = -114;
                case 235 -> b2 = -60;
                case 236 -> b2 = 81;
                case 237 -> b2 = -2;
                case 238 -> b2 = 67;
                case 239 -> b2 = -13;
                case 240 -> b2 = 53;
                case 241 -> b2 = -74;
                case 242 -> b2 = 84;
                case 243 -> b2 = -39;
                case 244 -> b2 = -20;
                case 245 -> b2 = 69;
                case 246 -> b2 = -16;
                case 247 -> b2 = 35;
                case 248 -> b2 = 17;
                case 249 -> b2 = 12;
                case 250 -> b2 = -17;
                case 251 -> b2 = 107;
                case 252 -> b2 = -122;
                case 253 -> b2 = -62;
                case 254 -> b2 = 86;
                default -> b2 = -99;
            }
            // The low byte of i2 minus the table byte, wrapped into 0 to 255, is the key for even
            // positions; for example 10 minus 20 gives -10, and adding 256 makes 246.
            char c3 = (char) (i2 & 255);
            int i4 = c3 - (b2 & 255);
            if (i4 < 0) {
                i4 += 256;
            }
            // The high byte of i2 gives the key for odd positions in the same way.
            char c4 = (char) ((i2 & 65535) >>> 8);
            int i5 = c4 - (b2 & 255);
            if (i5 < 0) {
                i5 += 256;
            }
            // Even and odd positions use separate keys, and each key changes after every character
            // it decodes.
            int i6 = 0;
            while (i6 < length) {
                int i7 = i6 % 2;
                char c5 = charArray[i6];
                if (i7 == 0) {
                    charArray[i6] = (char) (c5 ^ i4);
                    // After use the key is rotated right by 3 within 8 bits, then XORed with the
                    // character just decoded; key 1 becomes 32 after rotation, then 32 XOR that
                    // character. Since i6 is always below the length, the index is simply i6.
                    i4 = (((i4 >>> 3) | (i4 << 5)) ^ ((int) charArray[i6 % charArray.length])) & 255;
                } else {
                    charArray[i6] = (char) (c5 ^ i5);
                    i5 = (((i5 >>> 3) | (i5 << 5)) ^ ((int) charArray[i6 % charArray.length])) & 255;
                }
                i6++;
            }
            // Stored interned in the cache so later calls for this slot skip decoding.
            decodedStrings[c] = new String(charArray).intern();
        }
        str = decodedStrings[c];
        return str;
    }
}
