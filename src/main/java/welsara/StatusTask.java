/*
 * Builds the reply to a status request. It opens a database connection, checks that the connection
 * is open and a pool session exists, and sends the sender labelled lines: server name, server id
 * and name when known, storage type, active, idle and total connections with the configured pool
 * limits, and the waiting count when above zero. If sync is enabled it registers a
 * PingReplyCollector with the SyncPoller, sends a PING event carrying a token, and schedules
 * PingResultTask to run later. Label text comes from decodeString, which decodes entries of the
 * tables the static initializer fills and caches them. Failures are reported to ErrorHandler and
 * rethrown unchecked.
 */
package welsara;

import java.lang.reflect.Field;
import java.util.concurrent.CopyOnWriteArrayList;

final class StatusTask
implements Runnable {
    protected final transient Database database;
    /**
     * Gets every line of the report, including both unavailable messages.
     */
    protected final transient CommandSender2 sender;
    /**
     * Supplies the configuration for the server name, storage type and pool limits.
     */
    protected final transient ErrorReporter reporter;
    /**
     * Provides the SyncPoller module and schedules the delayed ping result.
     */
    protected final transient ModuleHost host;
    protected final transient WelsaraCommand command;
    /**
     * Filled by the static initializer, one entry per chunk; decodeString turns an entry into text
     * on first use.
     */
    private static final transient String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings: a null slot means that entry has not been decoded yet.
     */
    private static final transient String[] decodedStrings;

    static {
        // Unpacks the two length-prefixed string blocks, each entry xored with its block key
        String[] codes = new String[11];
        // Every slot starts as an empty string, so decodeString never calls toCharArray on null
        // for a slot the blocks leave unfilled.
        java.util.Arrays.fill(codes, "");
        // Next free slot of codes, advanced once per chunk across both blocks.
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The char is used as its code, so the first chunk of the first block is 55 characters
        // long.
        char chunkLength = '7';
        // Starts at -1 because each pass increments before slicing; after the first chunk, that
        // increment steps over the one-char length prefix of the next chunk.
        int position = -1;
        // The first block uses key 23 and the second uses 22, each combined with the per-index
        // mask.
        int key = 23;
        boolean secondBlock = false;
        while (packedLength > 0) {
            ++position;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                // The mask cycles through seven values by the char's index within its chunk, so
                // index 7 uses the same mask as index 0.
                int mask = switch (index % 7) {
                    case 0 -> 26;
                    case 1 -> 58;
                    case 2 -> 105;
                    case 3 -> 33;
                    case 4 -> 36;
                    case 5 -> 53;
                    default -> 113;
                };
                // For the first block at index 2 the char is xored with 23 ^ 105, which is 126.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            codes[count++] = new String(chars).intern();
            // While data remains, the char at the new position gives the next chunk's length and
            // the loop goes on.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Ends once the second block is spent.
            if (secondBlock) {
                break;
            }
            // Switches to the second block with the state reset as at the start, a first chunk
            // length of 13 ('\r') and key 22.
            packed = "";
            packedLength = "".length();
            chunkLength = '\r';
            position = -1;
            key = 22;
            secondBlock = true;
        }
        encodedStrings = codes;
        // Same size as codes, so every slot that the call sites here reach, 0 to 10, has a cache
        // entry.
        decodedStrings = new String[11];
    }

    StatusTask(WelsaraCommand command, Database database, CommandSender2 sender, ErrorReporter reporter, ModuleHost host) {
        this.command = command;
        this.database = database;
        this.sender = sender;
        this.reporter = reporter;
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            // Read once; it decides both the early return below and the condition in the finally
            // block.
            boolean initialized = MessageFormatter.isInitialized();
            try {
                // Opened before the try whose finally block closes it, so the early returns below
                // pass through that block.
                Connection2 connection = this.database.openConnection();
                try {
                    ServerSession session = this.database.getSession();
                    // Without an initialized formatter nothing is sent to the sender.
                    if (!initialized) {
                        return;
                    }
                    boolean unavailable;
                    try {
                        // A closed connection or a missing session each mean no status can be
                        // shown.
                        unavailable = connection.isClosed() || session == null;
                    }
                    catch (Throwable t) {
                        // Each guarded step reports here and rethrows, and the outer catch then
                        // reports the same throwable again.
                        ErrorHandler.trigger();
                        throw StatusTask.passThrough(t);
                    }
                    if (unavailable) {
                        BaseCommand.send(this.sender, Messages.UNAVAILABLE);
                        return;
                    }
                    // ServerSession offers no getter, so its PoolStats is read through reflection
                    // after setAccessible.
                    Field declaredField = ServerSession.class.getDeclaredField("");
                    declaredField.setAccessible(true);
                    PoolStats poolStats = (PoolStats)declaredField.get(session);
                    try {
                        if (poolStats == null) {
                            BaseCommand.send(this.sender, Messages.UNAVAILABLE);
                            return;
                        }
                    }
                    catch (Throwable t) {
                        ErrorHandler.trigger();
                        throw StatusTask.passThrough(t);
                    }
                    // The configured server name, passed through Database.NAME_FORMATTER before it
                    // is shown.
                    String quotedName = Database.NAME_FORMATTER.format(this.reporter.getConfig().getServerName());
                    // Lines put Escapes.LABEL before label text and Escapes.VALUE before each
                    // value.
                    BaseCommand.send(this.sender, Escapes.LABEL + StatusTask.decodeString(-8682, -4263) + Escapes.VALUE + quotedName + Escapes.LABEL + StatusTask.decodeString(-8687, -2410));
                    // The pool limits are read here and shown only in the total line below.
                    int minPoolSize = this.reporter.getConfig().getPoolMinSize();
                    int maxPoolSize = this.reporter.getConfig().getPoolMaxSize();
                    // May be null; when present its id and name get a line each, and the same
                    // object is the first entry of the ping list.
                    ServerIdentity server = this.database.getServerIdentity();
                    try {
                        if (server != null) {
                            BaseCommand.send(this.sender, Escapes.LABEL + StatusTask.decodeString(-8675, 1628) + Escapes.VALUE + server.getId());
                            BaseCommand.send(this.sender, Escapes.LABEL + StatusTask.decodeString(-8686, 15006) + Escapes.VALUE + server.getName());
                        }
                    }
                    catch (Throwable t) {
                        ErrorHandler.trigger();
                        throw StatusTask.passThrough(t);
                    }
                    BaseCommand.send(this.sender, Escapes.LABEL + StatusTask.decodeString(-8683, -12134) + Escapes.VALUE + this.reporter.getConfig().getStorageType() + Escapes.LABEL + "");
                    BaseCommand.send(this.sender, Escapes.LABEL + StatusTask.decodeString(-8676, 3801) + Escapes.VALUE + poolStats.getActive());
                    BaseCommand.send(this.sender, Escapes.LABEL + StatusTask.decodeString(-8685, -24153) + Escapes.VALUE + poolStats.getIdle());
                    // One line with the total connection count followed by the configured minimum
                    // and maximum pool sizes.
                    BaseCommand.send(this.sender, Escapes.LABEL + StatusTask.decodeString(-8681, 16937) + Escapes.VALUE + poolStats.getTotal() + Escapes.LABEL + "" + Escapes.VALUE + minPoolSize + Escapes.LABEL + StatusTask.decodeString(-8688, -27057) + Escapes.VALUE + maxPoolSize + Escapes.LABEL + "");
                    int waiting = poolStats.getWaiting();
                    try {
                        // A pool with nobody waiting prints no waiting line.
                        if (waiting > 0) {
                            BaseCommand.send(this.sender, Escapes.LABEL + StatusTask.decodeString(-8674, -28647) + Escapes.VALUE + waiting);
                        }
                    }
                    catch (Throwable t) {
                        ErrorHandler.trigger();
                        throw StatusTask.passThrough(t);
                    }
                    boolean syncEnabled;
                    try {
                        // With sync disabled the report ends after the pool lines, and the finally
                        // block runs on that return.
                        syncEnabled = this.database.isSyncEnabled();
                    }
                    catch (Throwable t) {
                        ErrorHandler.trigger();
                        throw StatusTask.passThrough(t);
                    }
                    Object module;
                    try {
                        if (!syncEnabled) {
                            return;
                        }
                        BaseCommand.send(this.sender, Escapes.LABEL + StatusTask.decodeString(-8684, -26734));
                        // Looked up by class and cast to SyncPoller below.
                        module = this.host.getModule(SyncPoller.class);
                    }
                    catch (Throwable t) {
                        ErrorHandler.trigger();
                        throw StatusTask.passThrough(t);
                    }
                    SyncPoller poller = (SyncPoller)module;
                    // Remainder of System.nanoTime by 1000, sent with the PING event to tag this
                    // request.
                    String pingToken = String.valueOf(System.nanoTime() % 1000L);
                    // Copy-on-write list shared by the collector and the result task, so one can
                    // iterate it while another adds without ConcurrentModificationException.
                    CopyOnWriteArrayList<ServerIdentity> servers = new CopyOnWriteArrayList<ServerIdentity>();
                    servers.add(server);
                    PingReplyCollector collector = new PingReplyCollector(this, servers);
                    // Registered before the PING goes out, so a reply that comes back right after
                    // sending is not missed.
                    poller.addListener(collector);
                    connection.send(EventType.PING, pingToken);
                    // The result task gets the poller, collector and list after a delay of 105 in
                    // the host's scheduling units; run itself returns without waiting for replies.
                    this.host.scheduleDelayed(new PingResultTask(this, poller, collector, servers), 105L);
                }
                finally {
                    // the null check is only made when the formatter is initialized
                    if (!initialized || connection != null) {
                        connection.close();
                    }
                }
            }
            catch (Throwable t) {
                // Reports the failure and rethrows it unchanged to the outermost catch.
                ErrorHandler.trigger();
                throw t;
            }
        }
        catch (Throwable undeclared) {
            // run cannot declare checked exceptions, such as the reflective ones from
            // getDeclaredField, so sneakyThrow rethrows whatever was caught without wrapping it.
            throw StatusTask.sneakyThrow(undeclared);
        }
    }

    /**
     * Returns its argument, so call sites can write throw passThrough(t) as a statement.
     */
    private static final Throwable passThrough(Throwable a) {
        return a;
    }

    /**
     * Returns the text of the slot picked by keyCode, decoding it with keys derived from seed on
     * the first request and serving it from decodedStrings afterwards.
     */
    private static final String decodeString(int keyCode, int seed) {
        // The low 16 bits of the xor give the slot: -8682 is 0xFFFFDE16, and xor 0xFFFFDE14 gives
        // 2; every call site in run maps to a slot from 0 to 10.
        int keyIndex = keyCode ^ 0xFFFFDE14;
        String result = StatusTask.decodedStrings[keyIndex &= 0xFFFF];
        if (result == null) {
            char[] chars = encodedStrings[keyIndex].toCharArray();
            // The offset comes from a table keyed by the low byte of the first char; an empty
            // entry selects case 0, giving 173, and the unlisted key 255 falls to the default 61.
            int offset = switch (chars.length == 0 ? 0 : chars[0] & 0xFF) {
                default -> 61;
                case 0 -> 173;
                case 1 -> 105;
                case 2 -> 1;
                case 3 -> 244;
                case 4 -> 125;
                case 5 -> 241;
                case 6 -> 249;
                case 7 -> 58;
                case 8 -> 206;
                case 9 -> 169;
                case 10 -> 234;
                case 11 -> 194;
                case 12 -> 208;
                case 13 -> 235;
                case 14 -> 9;
                case 15 -> 104;
                case 16 -> 91;
                case 17 -> 238;
                case 18 -> 112;
                case 19 -> 89;
                case 20 -> 209;
                case 21 -> 148;
                case 22 -> 196;
                case 23 -> 137;
                case 24 -> 222;
                case 25 -> 94;
                case 26 -> 55;
                case 27 -> 253;
                case 28 -> 134;
                case 29 -> 245;
                case 30 -> 216;
                case 31 -> 167;
                case 32 -> 54;
                case 33 -> 120;
                case 34 -> 139;
                case 35 -> 236;
                case 36 -> 142;
                case 37 -> 35;
                case 38 -> 183;
                case 39 -> 224;
                case 40 -> 88;
                case 41 -> 188;
                case 42 -> 129;
                case 43 -> 16;
                case 44 -> 221;
                case 45 -> 122;
                case 46 -> 247;
                case 47 -> 124;
                case 48 -> 156;
                case 49 -> 118;
                case 50 -> 29;
                case 51 -> 22;
                case 52 -> 45;
                case 53 -> 21;
                case 54 -> 102;
                case 55 -> 95;
                case 56 -> 163;
                case 57 -> 199;
                case 58 -> 226;
                case 59 -> 215;
                case 60 -> 228;
                case 61 -> 145;
                case 62 -> 92;
                case 63 -> 47;
                case 64 -> 69;
                case 65 -> 101;
                case 66 -> 246;
                case 67 -> 210;
                case 68 -> 20;
                case 69 -> 90;
                case 70 -> 187;
                case 71 -> 87;
                case 72 -> 231;
                case 73 -> 181;
                case 74 -> 30;
                case 75 -> 252;
                case 76 -> 211;
                case 77 -> 113;
                case 78 -> 166;
                case 79 -> 185;
                case 80 -> 18;
                case 81 -> 46;
                case 82 -> 133;
                case 83 -> 207;
                case 84 -> 179;
                case 85 -> 162;
                case 86 -> 161;
                case 87 -> 43;
                case 88 -> 7;
                case 89 -> 52;
                case 90 -> 165;
                case 91 -> 84;
                case 92 -> 144;
                case 93 -> 27;
                case 94 -> 62;
                case 95 -> 34;
                case 96 -> 198;
                case 97 -> 227;
                case 98 -> 98;
                case 99 -> 229;
                case 100 -> 174;
                case 101 -> 123;
                case 102 -> 80;
                case 103 -> 232;
                case 104 -> 59;
                case 105 -> 81;
                case 106 -> 225;
                case 107 -> 237;
                case 108 -> 130;
                case 109 -> 146;
                case 110 -> 178;
                case 111 -> 25;
                case 112 -> 57;
                case 113 -> 164;
                case 114 -> 192;
                case 115 -> 2;
                case 116 -> 151;
                case 117 -> 172;
                case 118 -> 193;
                case 119 -> 60;
                case 120 -> 116;
                case 121 -> 176;
                case 122 -> 233;
                case 123 -> 138;
                case 124 -> 242;
                case 125 -> 86;
                case 126 -> 83;
                case 127 -> 11;
                case 128 -> 64;
                case 129 -> 248;
                case 130 -> 150;
                case 131 -> 71;
                case 132 -> 200;
                case 133 -> 204;
                case 134 -> 103;
                case 135 -> 36;
                case 136 -> 73;
                case 137 -> 141;
                case 138 -> 51;
                case 139 -> 213;
                case 140 -> 177;
                case 141 -> 223;
                case 142 -> 100;
                case 143 -> 82;
                case 144 -> 153;
                case 145 -> 108;
                case 146 -> 127;
                case 147 -> 96;
                case 148 -> 15;
                case 149 -> 12;
                case 150 -> 10;
                case 151 -> 41;
                case 152 -> 107;
                case 153 -> 3;
                case 154 -> 219;
                case 155 -> 49;
                case 156 -> 14;
                case 157 -> 230;
                case 158 -> 128;
                case 159 -> 191;
                case 160 -> 135;
                case 161 -> 171;
                case 162 -> 26;
                case 163 -> 158;
                case 164 -> 121;
                case 165 -> 168;
                case 166 -> 203;
                case 167 -> 117;
                case 168 -> 77;
                case 169 -> 42;
                case 170 -> 197;
                case 171 -> 240;
                case 172 -> 72;
                case 173 -> 109;
                case 174 -> 8;
                case 175 -> 115;
                case 176 -> 33;
                case 177 -> 190;
                case 178 -> 79;
                case 179 -> 184;
                case 180 -> 68;
                case 181 -> 99;
                case 182 -> 189;
                case 183 -> 255;
                case 184 -> 251;
                case 185 -> 149;
                case 186 -> 195;
                case 187 -> 97;
                case 188 -> 110;
                case 189 -> 32;
                case 190 -> 38;
                case 191 -> 28;
                case 192 -> 6;
                case 193 -> 74;
                case 194 -> 136;
                case 195 -> 186;
                case 196 -> 4;
                case 197 -> 180;
                case 198 -> 160;
                case 199 -> 140;
                case 200 -> 70;
                case 201 -> 220;
                case 202 -> 24;
                case 203 -> 243;
                case 204 -> 67;
                case 205 -> 154;
                case 206 -> 155;
                case 207 -> 170;
                case 208 -> 75;
                case 209 -> 37;
                case 210 -> 147;
                case 211 -> 214;
                case 212 -> 56;
                case 213 -> 63;
                case 214 -> 65;
                case 215 -> 13;
                case 216 -> 5;
                case 217 -> 48;
                case 218 -> 175;
                case 219 -> 93;
                case 220 -> 182;
                case 221 -> 50;
                case 222 -> 239;
                case 223 -> 254;
                case 224 -> 19;
                case 225 -> 159;
                case 226 -> 17;
                case 227 -> 205;
                case 228 -> 217;
                case 229 -> 66;
                case 230 -> 78;
                case 231 -> 44;
                case 232 -> 53;
                case 233 -> 76;
                case 234 -> 157;
                case 235 -> 143;
                case 236 -> 39;
                case 237 -> 218;
                case 238 -> 106;
                case 239 -> 0;
                case 240 -> 132;
                case 241 -> 202;
                case 242 -> 201;
                case 243 -> 23;
                case 244 -> 131;
                case 245 -> 40;
                case 246 -> 85;
                case 247 -> 212;
                case 248 -> 119;
                case 249 -> 114;
                case 250 -> 250;
                case 251 -> 31;
                case 252 -> 152;
                case 253 -> 126;
                case 254 -> 111;
            };
            // Even-index key: low byte of seed minus offset, wrapped into 0 to 255; for seed -4263
            // (0xFFFFEF59) and offset 61, 89 - 61 gives 28.
            int evenStart = (seed & 0xFF) - offset;
            int evenKey = evenStart < 0 ? evenStart + 256 : evenStart;
            // Odd-index key: second byte of seed minus offset; with the same numbers 0xEF is 239,
            // and 239 - 61 gives 178.
            int oddStart = ((seed & 0xFFFF) >>> 8) - offset;
            int oddKey = oddStart < 0 ? oddStart + 256 : oddStart;
            // Even and odd indexes use separate running keys, and each key advances only on chars
            // of its own parity.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    char c = chars[i];
                    chars[i] = (char)(c ^ evenKey);
                    // By precedence 8 - 3 % 8 is 5, so the key is rotated right by 3 within 8
                    // bits, turning 28 (00011100) into 131 (10000011), then mixed with the char
                    // just decoded, so each char depends on the earlier ones of its parity.
                    evenKey = ((evenKey << 8 - 3 % 8 | evenKey >>> 3) ^ chars[i]) & 0xFF;
                    continue;
                }
                char c = chars[i];
                chars[i] = (char)(c ^ oddKey);
                oddKey = ((oddKey << 8 - 3 % 8 | oddKey >>> 3) ^ chars[i]) & 0xFF;
            }
            // Interned and stored, so later calls for this slot skip decoding; the seed of the
            // first call decides the cached text.
            result = new String(chars).intern();
            StatusTask.decodedStrings[keyIndex] = result;
        }
        return result;
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable is thrown as it is; at the
     * call site T is inferred as RuntimeException, so no throws clause is needed, and a return
     * value is never produced.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
