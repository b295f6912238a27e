package welsara;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class WelsaraCommand extends BaseCommand {
    protected static transient Object lock;
    protected transient final Map uuidCache = new HashMap<>();
    private static final transient String[] strings;
    private static final transient String[] decodedStrings;

    static {
        // Unpacks the encoded string table: two blobs of length-prefixed chunks, each xor-masked with its own key.
        final String[] table = new String[58];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        int chunkLength = 6;
        int position = -1;
        int key = 103;
        boolean secondBlob = false;
        while (blobLength > 0) {
            position++;
            final char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 80;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (secondBlob) {
                break;
            }
            secondBlob = true;
            blob = "";
            blobLength = "".length();
            chunkLength = 12;
            position = -1;
            key = 117;
        }
        strings = table;
        decodedStrings = new String[58];
    }
    
    public WelsaraCommand(final ModuleHost moduleHost) {
        super(decodeString(5469, 5022), moduleHost);
    }
    
    public static final String toDottedAddress(final long n) {
        return (n >> 24 & 0xFFL) + "" + (n >> 16 & 0xFFL) + "" + (n >> 8 & 0xFFL) + "" + (n & 0xFFL);
    }
    
    public static final UUID bytesToUuid(final byte... bytes) {
        if (bytes.length != 16) {
            throw new IllegalArgumentException(String.valueOf(bytes.length));
        }
        final ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }
    
    @Override
    public final void execute(final CommandSender2 commandSender2, final String... array) {
        if (array.length == 0) {
            this.sendStatus(commandSender2);
            return;
        }
        final ModuleHost host = this.getHost();
        final ItemStore itemStore = (ItemStore) host.getModule(ItemStore.class);
        final Database database = (Database) host.getModule(Database.class);
        final ErrorReporter errorReporter = (ErrorReporter) host.getModule(ErrorReporter.class);
        final SyncPoller poller = (SyncPoller) host.getModule(SyncPoller.class);
        final String lowerCase = array[0].toLowerCase();
        if (lowerCase.equals(decodeString(5442, 20687))) {
            if (!Assertions.areEqual(TextUtils.format(commandSender2.getName()), decodeString(5467, 9806))) {
                checkPermission(commandSender2, decodeString(5475, -29272));
            }
            String code = decodeString(5451, -8);
            try {
                final String language = Labels.ID;
                final String date = new SimpleDateFormat(decodeString(5491, 19121)).format(new Date());
                final String s = date + decodeString(5482, 23984);
                final MessageDigest instance = MessageDigest.getInstance(decodeString(5495, -20583));
                instance.update((s + language).getBytes(decodeString(5454, -14468)));
                final byte[] digest = instance.digest();
                final StringBuilder sb = new StringBuilder();
                for (final byte b : digest) {
                    final String hex = Integer.toHexString(0xFF & b);
                    if (hex.length() == 1) {
                        sb.append('0');
                    }
                    sb.append(hex);
                }
                code = "" + sb.toString().substring(0, 8);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            respond(Escapes.HEADER + decodeString(5453, 12948) + Escapes.LABEL + code);
        }
        if (lowerCase.equals(decodeString(5478, 19432))) {
            checkPermission(commandSender2, decodeString(5476, 12322));
            if (array.length <= 1) {
                respond(Escapes.ERROR + decodeString(5480, -19338));
            }
            String source = decodeString(5478, 19432);
            final ArrayList arrayList = new ArrayList<>(Arrays.asList(array));
            final Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                final String arg = (String) iterator.next();
                final String prefix = decodeString(5474, 22306);
                if (arg.startsWith(prefix)) {
                    source = arg.substring(prefix.length());
                    iterator.remove();
                }
            }
            final String joined = join(arrayList.toArray(), " ");
            final String command = decodeString(5502, -4532);
            final String target = Placeholders.colorize(joined.substring(command.length()));
            itemStore.process(commandSender2, target, source);
            if (database.isSyncEnabled()) {
                host.runAsync(new NameSyncTask(this, database, target));
            }
            return;
        }
        checkPermission(commandSender2, decodeString(5475, -29272));
        try {
            final Object field = WelsaraCommand.class.getDeclaredField("").get(null);
            if (field == null) {
                throw new IOException();
            }
        }
        catch (Exception ex) {
            errorReporter.report(ex);
            this.sendStatus(commandSender2);
            return;
        }
        final PluginConfig config = errorReporter.getConfig();
        if (lowerCase.equals(decodeString(5466, 2626))) {
            errorReporter.shutdown();
            try {
                host.getLogger().info(decodeString(5497, 15721));
                final PluginConfig previous = errorReporter.getConfig();
                if (errorReporter.isDebug()) {
                    errorReporter.debug(decodeString(5477, 10314) + previous.hashCode());
                }
                host.getMainConfig().reload();
                errorReporter.start();
                final Throwable error = host.getMainConfig().getError();
                if (error != null) {
                    send(commandSender2, Messages.RELOAD_FAILED);
                    send(commandSender2, Messages.RELOAD_FAILED_DETAIL);
                    throw error;
                }
                final PluginConfig current = errorReporter.getConfig();
                if (errorReporter.isDebug()) {
                    errorReporter.debug(decodeString(5487, 13646) + current.hashCode());
                }
                poller.start();
                host.runAsync(new ReloadTask(this, previous, current, errorReporter, host, database, commandSender2));
                return;
            }
            catch (Throwable t) {
                database.reportError(t);
                return;
            }
        }
        if (lowerCase.equals(decodeString(5490, -26743))) {
            host.runAsync(new StatusTask(this, database, commandSender2, errorReporter, host));
            return;
        }
        if (lowerCase.equals(decodeString(5450, -20900)) && array.length >= 2) {
            errorReporter.getConfig().setRetryCount(Integer.parseInt(array[1]));
            send(commandSender2, Escapes.LABEL + decodeString(5440, 20634) + Escapes.VALUE + array[1]);
            return;
        }
        if (lowerCase.equals(decodeString(5489, 12492))) {
            host.runAsync(new ExecuteSqlTask(this, database, commandSender2, array, errorReporter));
            return;
        }
        if (lowerCase.equals(decodeString(5449, 6571)) && array.length >= 3) {
            final String target = array[1];
            final String message = join(Arrays.copyOfRange(array, 2, array.length), " ");
            if (errorReporter.isDebug()) {
                errorReporter.debug(decodeString(5441, -5674) + target + decodeString(5485, -26580) + message);
            }
            final CommandSender2 recipient = findSender(target);
            if (recipient == null) {
                return;
            }
            if (host.getPlatform() == 0) {
                LocalPlatform.INSTANCE.send(recipient, message);
                return;
            }
            ProxyPlatform.INSTANCE.send(recipient, message);
            return;
        }
        if (lowerCase.equals(decodeString(5481, -7382))) {
            final SimpleDateFormat format = new SimpleDateFormat(decodeString(5488, -24599));
            final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(itemStore.getTimeZone()));
            format.setCalendar(calendar);
            if (array.length <= 1) {
                respond(Escapes.LABEL + decodeString(5465, -5171) + Escapes.VALUE + itemStore.getTimeZone() + "\n" + Escapes.LABEL + decodeString(5455, -23555) + Escapes.VALUE + format.format(calendar.getTime()));
            }
            host.runAsync(new TimeZoneTask(this, itemStore, array[1], database, calendar, commandSender2, format));
            return;
        }
        if (lowerCase.equals(decodeString(5486, -1481)) || lowerCase.equals(decodeString(5458, -6271))) {
            if (array.length < 4) {
                respond(Messages.ARGUMENTS_USAGE);
            }
            host.runSync(new BatchUpdateTask(this, database, array, commandSender2));
            return;
        }
        if (lowerCase.equals(decodeString(5484, -6956)) || lowerCase.equals(decodeString(5472, -7368))) {
            host.runSync(new UpdateHistoryTask(this, database, commandSender2));
            return;
        }
        if (lowerCase.equals(decodeString(5443, 16697)) || lowerCase.equals(decodeString(5459, -32405))) {
            if (array.length < 2) {
                return;
            }
            host.runSync(new ConfirmTask(this, database, commandSender2, array));
            return;
        }
        if (lowerCase.equals(decodeString(5446, 19619))) {
            itemStore.entries.clear();
            send(commandSender2, Escapes.LABEL + decodeString(5483, 3891));
            return;
        }
        if (lowerCase.equals(decodeString(5464, -5886))) {
            send(commandSender2, Arrays.toString(itemStore.entries.entrySet().toArray()));
            return;
        }
        if (lowerCase.equals(decodeString(5500, -22918))) {
            this.runPurge(commandSender2);
            return;
        }
        if (!lowerCase.equals(decodeString(5448, 14683))) {
            this.sendStatus(commandSender2);
            return;
        }
        if (array.length == 1) {
            send(commandSender2, Messages.USAGE);
            return;
        }
        final String option = array[1].toLowerCase();
        if (option.equals(decodeString(5444, 6094))) {
            host.runAsync(new SyncNowTask(this, config, database, commandSender2, host, errorReporter, itemStore));
        }
    }
    
    /** Whether the platform runs in online mode, so that resolveUuid asks the profile service; else the UUID is made from the name. */
    public final boolean isOnlineMode() {
        boolean enabled = true;
        if (this.getHost().getPlatform() == 0) {
            enabled = LocalPlatform.INSTANCE.isOnlineMode();
            try {
                final Boolean value = (Boolean) Class.forName(decodeString(5468, 289)).getField(decodeString(5492, -4223)).get(null);
                if (!enabled && !value) {
                    return false;
                }
                return true;
            }
            catch (Throwable t) {
                ((ErrorReporter) this.getHost().getModule(ErrorReporter.class)).report(t);
                return enabled;
            }
        }
        if (this.getHost().getPlatform() == 1) {
            return Flags2.helper.isOnlineMode();
        }
        ((ErrorReporter) this.getHost().getModule(ErrorReporter.class)).setState(2L);
        return enabled;
    }
    
    @Override
    public final String getPermission() {
        return null;
    }
    
    public final String resolveUuid(final String name) {
        if (name == null) {
            return null;
        }
        final String cached = (String) this.uuidCache.get(name);
        if (cached != null) {
            return cached;
        }
        String resolved;
        if (this.isOnlineMode()) {
            final ProfileResult lookup = TextUtils.fetchProfile(name);
            if (lookup.isEmpty()) {
                return null;
            }
            resolved = lookup.getUuid().toString();
            this.uuidCache.put(name, resolved);
            return resolved;
        }
        try {
            resolved = UUID.nameUUIDFromBytes((decodeString(5498, -28536) + name).getBytes(decodeString(5454, -14468))).toString();
        }
        catch (UnsupportedEncodingException ex) {
            throw sneakyThrow(ex);
        }
        this.uuidCache.put(name, resolved);
        return resolved;
    }
    
    @Override
    public final boolean isPlayerOnly() {
        return false;
    }
    
    public final void logInfo(final String message) {
        this.getHost().getLogger().info(decodeString(5473, -28955) + message);
    }
    
    public final void runPurge(final CommandSender2 sender) {
        final Database database = (Database) this.getHost().getModule(Database.class);
        final ErrorReporter errorReporter = (ErrorReporter) this.getHost().getModule(ErrorReporter.class);
        this.getHost().runAsync(new PurgeTask(this, database, errorReporter, sender));
    }
    
    static final void updateHistory(final Database database, final CommandSender2 sender) {
        try {
            final Connection2 connection = database.openConnection();
            try {
                if (connection.isReadOnly()) {
                    return;
                }
                for (final EntryType type : EntryType.all()) {
                    if (!type.isEnabled()) {
                        continue;
                    }
                    long invalid = 0L;
                    send(sender, Messages.PROCESSING_TYPE.replace(decodeString(5479, -27338), type.toString()));
                    final PreparedStatement query = connection.prepareStatement(decodeString(5471, 22182) + type);
                    try {
                        final ResultSet set = database.executeQuery(query);
                        try {
                            int added = 0;
                            final Iterator iterator = connection.readRecords(type.getTable(), set).iterator();
                            while (iterator.hasNext()) {
                                final String name = ((HistoryRecord) iterator.next()).getName();
                                if (name == null) {
                                    continue;
                                }
                                if (TextUtils.isInvalidName(name)) {
                                    invalid += 1L;
                                    continue;
                                }
                                if (connection.findHistory(name) == null) {
                                    final String uuid = TextUtils.format(name);
                                    if (uuid != null) {
                                        connection.insertHistory(uuid, name, decodeString(5496, -5717));
                                        added++;
                                    }
                                }
                            }
                            send(sender, Messages.PROCESSED_COUNT.replace(decodeString(5503, -7412), Integer.valueOf(added)));
                            if (invalid > 0L) {
                                send(sender, Messages.INVALID_COUNT.replace(decodeString(5503, -7412), Long.valueOf(invalid)));
                            }
                        }
                        finally {
                            if (set != null) {
                                set.close();
                            }
                        }
                    }
                    finally {
                        if (query != null) {
                            query.close();
                        }
                    }
                }
            }
            finally {
                if (connection != null) {
                    connection.close();
                }
            }
        }
        catch (Exception ex) {
            database.reportError(ex);
        }
    }
    
    static final String hashUuid(final UUID uuid) {
        final String s = TextUtils.format(uuid.toString());
        if (s != null) {
            return s;
        }
        return decodeString(5496, -5717);
    }
    
    final void sendStatus(final CommandSender2 sender) {
        final ErrorReporter errorReporter = (ErrorReporter) this.getHost().getModule(ErrorReporter.class);
        if (errorReporter.getLastError() != null) {
            send(sender, Escapes.ERROR + decodeString(5452, -31781) + Escapes.ERROR_DETAIL + decodeString(5470, -2834));
            if (errorReporter.getStatusMessage() != null) {
                send(sender, errorReporter.getStatusMessage());
            }
        }
        String platform;
        if (this.getHost().getPlatform() == 0) {
            platform = decodeString(5501, 18597);
        }
        else {
            platform = decodeString(5499, 9753);
        }
        try {
            Class.forName(decodeString(5468, 289));
            platform = decodeString(5445, 27183);
        }
        catch (ClassNotFoundException ex) {
            // Class absent: keep the platform label.
        }
        send(sender, Escapes.LABEL + decodeString(5493, 31759) + Escapes.VALUE + Branding.VERSION + Escapes.LABEL + decodeString(5447, 11788) + Escapes.VALUE + platform);
        send(sender, Escapes.VALUE.toString() + Escapes.FOOTER + decodeString(5494, -9563));
    }
    
    private static final String decodeString(final int cout, final int salt) {
        final int slot = cout ^ 0x156A;
        final int slot2 = slot & 0xFFFF;
        if (WelsaraCommand.decodedStrings[slot2] == null) {
            final char[] charArray = WelsaraCommand.strings[slot2].toCharArray();
            int n3 = 0;
            switch (charArray.length == 0 ? 0 : charArray[0] & 0xFF) {
                case 0: {
                    n3 = 70;
                    break;
                }
                case 1: {
                    n3 = 207;
                    break;
                }
                case 2: {
                    n3 = 109;
                    break;
                }
                case 3: {
                    n3 = 120;
                    break;
                }
                case 4: {
                    n3 = 31;
                    break;
                }
                case 5: {
                    n3 = 113;
                    break;
                }
                case 6: {
                    n3 = 106;
                    break;
                }
                case 7: {
                    n3 = 41;
                    break;
                }
                case 8: {
                    n3 = 130;
                    break;
                }
                case 9: {
                    n3 = 204;
                    break;
                }
                case 10: {
                    n3 = 74;
                    break;
                }
                case 11: {
                    n3 = 168;
                    break;
                }
                case 12: {
                    n3 = 82;
                    break;
                }
                case 13: {
                    n3 = 15;
                    break;
                }
                case 14: {
                    n3 = 117;
                    break;
                }
                case 15: {
                    n3 = 123;
                    break;
                }
                case 16: {
                    n3 = 21;
                    break;
                }
                case 17: {
                    n3 = 79;
                    break;
                }
                case 18: {
                    n3 = 47;
                    break;
                }
                case 19: {
                    n3 = 201;
                    break;
                }
                case 20: {
                    n3 = 216;
                    break;
                }
                case 21: {
                    n3 = 225;
                    break;
                }
                case 22: {
                    n3 = 175;
                    break;
                }
                case 23: {
                    n3 = 2;
                    break;
                }
                case 24: {
                    n3 = 172;
                    break;
                }
                case 25: {
                    n3 = 190;
                    break;
                }
                case 26: {
                    n3 = 214;
                    break;
                }
                case 27: {
                    n3 = 179;
                    break;
                }
                case 28: {
                    n3 = 40;
                    break;
                }
                case 29: {
                    n3 = 97;
                    break;
                }
                case 30: {
                    n3 = 20;
                    break;
                }
                case 31: {
                    n3 = 96;
                    break;
                }
                case 32: {
                    n3 = 142;
                    break;
                }
                case 33: {
                    n3 = 116;
                    break;
                }
                case 34: {
                    n3 = 253;
                    break;
                }
                case 35: {
                    n3 = 126;
                    break;
                }
                case 36: {
                    n3 = 227;
                    break;
                }
                case 37: {
                    n3 = 61;
                    break;
                }
                case 38: {
                    n3 = 73;
                    break;
                }
                case 39: {
                    n3 = 153;
                    break;
                }
                case 40: {
                    n3 = 184;
                    break;
                }
                case 41: {
                    n3 = 44;
                    break;
                }
                case 42: {
                    n3 = 171;
                    break;
                }
                case 43: {
                    n3 = 35;
                    break;
                }
                case 44: {
                    n3 = 29;
                    break;
                }
                case 45: {
                    n3 = 27;
                    break;
                }
                case 46: {
                    n3 = 102;
                    break;
                }
                case 47: {
                    n3 = 165;
                    break;
                }
                case 48: {
                    n3 = 125;
                    break;
                }
                case 49: {
                    n3 = 195;
                    break;
                }
                case 50: {
                    n3 = 67;
                    break;
                }
                case 51: {
                    n3 = 83;
                    break;
                }
                case 52: {
                    n3 = 249;
                    break;
                }
                case 53: {
                    n3 = 12;
                    break;
                }
                case 54: {
                    n3 = 98;
                    break;
                }
                case 55: {
                    n3 = 4;
                    break;
                }
                case 56: {
                    n3 = 53;
                    break;
                }
                case 57: {
                    n3 = 243;
                    break;
                }
                case 58: {
                    n3 = 68;
                    break;
                }
                case 59: {
                    n3 = 161;
                    break;
                }
                case 60: {
                    n3 = 122;
                    break;
                }
                case 61: {
                    n3 = 177;
                    break;
                }
                case 62: {
                    n3 = 99;
                    break;
                }
                case 63: {
                    n3 = 46;
                    break;
                }
                case 64: {
                    n3 = 42;
                    break;
                }
                case 65: {
                    n3 = 110;
                    break;
                }
                case 66: {
                    n3 = 222;
                    break;
                }
                case 67: {
                    n3 = 24;
                    break;
                }
                case 68: {
                    n3 = 196;
                    break;
                }
                case 69: {
                    n3 = 191;
                    break;
                }
                case 70: {
                    n3 = 238;
                    break;
                }
                case 71: {
                    n3 = 91;
                    break;
                }
                case 72: {
                    n3 = 75;
                    break;
                }
                case 73: {
                    n3 = 10;
                    break;
                }
                case 74: {
                    n3 = 189;
                    break;
                }
                case 75: {
                    n3 = 88;
                    break;
                }
                case 76: {
                    n3 = 6;
                    break;
                }
                case 77: {
                    n3 = 111;
                    break;
                }
                case 78: {
                    n3 = 137;
                    break;
                }
                case 79: {
                    n3 = 134;
                    break;
                }
                case 80: {
                    n3 = 156;
                    break;
                }
                case 81: {
                    n3 = 170;
                    break;
                }
                case 82: {
                    n3 = 149;
                    break;
                }
                case 83: {
                    n3 = 146;
                    break;
                }
                case 84: {
                    n3 = 234;
                    break;
                }
                case 85: {
                    n3 = 54;
                    break;
                }
                case 86: {
                    n3 = 26;
                    break;
                }
                case 87: {
                    n3 = 8;
                    break;
                }
                case 88: {
                    n3 = 85;
                    break;
                }
                case 89: {
                    n3 = 95;
                    break;
                }
                case 90: {
                    n3 = 240;
                    break;
                }
                case 91: {
                    n3 = 223;
                    break;
                }
                case 92: {
                    n3 = 84;
                    break;
                }
                case 93: {
                    n3 = 150;
                    break;
                }
                case 94: {
                    n3 = 145;
                    break;
                }
                case 95: {
                    n3 = 71;
                    break;
                }
                case 96: {
                    n3 = 1;
                    break;
                }
                case 97: {
                    n3 = 176;
                    break;
                }
                case 98: {
                    n3 = 250;
                    break;
                }
                case 99: {
                    n3 = 167;
                    break;
                }
                case 100: {
                    n3 = 160;
                    break;
                }
                case 101: {
                    n3 = 101;
                    break;
                }
                case 102: {
                    n3 = 104;
                    break;
                }
                case 103: {
                    n3 = 128;
                    break;
                }
                case 104: {
                    n3 = 62;
                    break;
                }
                case 105: {
                    n3 = 138;
                    break;
                }
                case 106: {
                    n3 = 147;
                    break;
                }
                case 107: {
                    n3 = 119;
                    break;
                }
                case 108: {
                    n3 = 158;
                    break;
                }
                case 109: {
                    n3 = 65;
                    break;
                }
                case 110: {
                    n3 = 30;
                    break;
                }
                case 111: {
                    n3 = 188;
                    break;
                }
                case 112: {
                    n3 = 5;
                    break;
                }
                case 113: {
                    n3 = 87;
                    break;
                }
                case 114: {
                    n3 = 14;
                    break;
                }
                case 115: {
                    n3 = 217;
                    break;
                }
                case 116: {
                    n3 = 241;
                    break;
                }
                case 117: {
                    n3 = 43;
                    break;
                }
                case 118: {
                    n3 = 232;
                    break;
                }
                case 119: {
                    n3 = 162;
                    break;
                }
                case 120: {
                    n3 = 209;
                    break;
                }
                case 121: {
                    n3 = 155;
                    break;
                }
                case 122: {
                    n3 = 66;
                    break;
                }
                case 123: {
                    n3 = 78;
                    break;
                }
                case 124: {
                    n3 = 224;
                    break;
                }
                case 125: {
                    n3 = 237;
                    break;
                }
                case 126: {
                    n3 = 90;
                    break;
                }
                case 127: {
                    n3 = 218;
                    break;
                }
                case 128: {
                    n3 = 86;
                    break;
                }
                case 129: {
                    n3 = 185;
                    break;
                }
                case 130: {
                    n3 = 226;
                    break;
                }
                case 131: {
                    n3 = 252;
                    break;
                }
                case 132: {
                    n3 = 228;
                    break;
                }
                case 133: {
                    n3 = 236;
                    break;
                }
                case 134: {
                    n3 = 11;
                    break;
                }
                case 135: {
                    n3 = 32;
                    break;
                }
                case 136: {
                    n3 = 186;
                    break;
                }
                case 137: {
                    n3 = 107;
                    break;
                }
                case 138: {
                    n3 = 18;
                    break;
                }
                case 139: {
                    n3 = 152;
                    break;
                }
                case 140: {
                    n3 = 166;
                    break;
                }
                case 141: {
                    n3 = 164;
                    break;
                }
                case 142: {
                    n3 = 77;
                    break;
                }
                case 143: {
                    n3 = 105;
                    break;
                }
                case 144: {
                    n3 = 193;
                    break;
                }
                case 145: {
                    n3 = 144;
                    break;
                }
                case 146: {
                    n3 = 19;
                    break;
                }
                case 147: {
                    n3 = 163;
                    break;
                }
                case 148: {
                    n3 = 51;
                    break;
                }
                case 149: {
                    n3 = 133;
                    break;
                }
                case 150: {
                    n3 = 174;
                    break;
                }
                case 151: {
                    n3 = 212;
                    break;
                }
                case 152: {
                    n3 = 181;
                    break;
                }
                case 153: {
                    n3 = 48;
                    break;
                }
                case 154: {
                    n3 = 112;
                    break;
                }
                case 155: {
                    n3 = 198;
                    break;
                }
                case 156: {
                    n3 = 72;
                    break;
                }
                case 157: {
                    n3 = 151;
                    break;
                }
                case 158: {
                    n3 = 140;
                    break;
                }
                case 159: {
                    n3 = 39;
                    break;
                }
                case 160: {
                    n3 = 229;
                    break;
                }
                case 161: {
                    n3 = 64;
                    break;
                }
                case 162: {
                    n3 = 9;
                    break;
                }
                case 163: {
                    n3 = 141;
                    break;
                }
                case 164: {
                    n3 = 136;
                    break;
                }
                case 165: {
                    n3 = 169;
                    break;
                }
                case 166: {
                    n3 = 183;
                    break;
                }
                case 167: {
                    n3 = 129;
                    break;
                }
                case 168: {
                    n3 = 132;
                    break;
                }
                case 169: {
                    n3 = 245;
                    break;
                }
                case 170: {
                    n3 = 63;
                    break;
                }
                case 171: {
                    n3 = 89;
                    break;
                }
                case 172: {
                    n3 = 143;
                    break;
                }
                case 173: {
                    n3 = 192;
                    break;
                }
                case 174: {
                    n3 = 221;
                    break;
                }
                case 175: {
                    n3 = 127;
                    break;
                }
                case 176: {
                    n3 = 244;
                    break;
                }
                case 177: {
                    n3 = 248;
                    break;
                }
                case 178: {
                    n3 = 100;
                    break;
                }
                case 179: {
                    n3 = 205;
                    break;
                }
                case 180: {
                    n3 = 157;
                    break;
                }
                case 181: {
                    n3 = 22;
                    break;
                }
                case 182: {
                    n3 = 50;
                    break;
                }
                case 183: {
                    n3 = 202;
                    break;
                }
                case 184: {
                    n3 = 154;
                    break;
                }
                case 185: {
                    n3 = 38;
                    break;
                }
                case 186: {
                    n3 = 37;
                    break;
                }
                case 187: {
                    n3 = 124;
                    break;
                }
                case 188: {
                    n3 = 17;
                    break;
                }
                case 189: {
                    n3 = 180;
                    break;
                }
                case 190: {
                    n3 = 45;
                    break;
                }
                case 191: {
                    n3 = 187;
                    break;
                }
                case 192: {
                    n3 = 200;
                    break;
                }
                case 193: {
                    n3 = 108;
                    break;
                }
                case 194: {
                    n3 = 182;
                    break;
                }
                case 195: {
                    n3 = 115;
                    break;
                }
                case 196: {
                    n3 = 233;
                    break;
                }
                case 197: {
                    n3 = 52;
                    break;
                }
                case 198: {
                    n3 = 92;
                    break;
                }
                case 199: {
                    n3 = 173;
                    break;
                }
                case 200: {
                    n3 = 36;
                    break;
                }
                case 201: {
                    n3 = 121;
                    break;
                }
                case 202: {
                    n3 = 215;
                    break;
                }
                case 203: {
                    n3 = 247;
                    break;
                }
                case 204: {
                    n3 = 235;
                    break;
                }
                case 205: {
                    n3 = 139;
                    break;
                }
                case 206: {
                    n3 = 206;
                    break;
                }
                case 207: {
                    n3 = 16;
                    break;
                }
                case 208: {
                    n3 = 55;
                    break;
                }
                case 209: {
                    n3 = 93;
                    break;
                }
                case 210: {
                    n3 = 58;
                    break;
                }
                case 211: {
                    n3 = 59;
                    break;
                }
                case 212: {
                    n3 = 3;
                    break;
                }
                case 213: {
                    n3 = 103;
                    break;
                }
                case 214: {
                    n3 = 210;
                    break;
                }
                case 215: {
                    n3 = 34;
                    break;
                }
                case 216: {
                    n3 = 76;
                    break;
                }
                case 217: {
                    n3 = 231;
                    break;
                }
                case 218: {
                    n3 = 135;
                    break;
                }
                case 219: {
                    n3 = 13;
                    break;
                }
                case 220: {
                    n3 = 60;
                    break;
                }
                case 221: {
                    n3 = 94;
                    break;
                }
                case 222: {
                    n3 = 25;
                    break;
                }
                case 223: {
                    n3 = 23;
                    break;
                }
                case 224: {
                    n3 = 69;
                    break;
                }
                case 225: {
                    n3 = 114;
                    break;
                }
                case 226: {
                    n3 = 219;
                    break;
                }
                case 227: {
                    n3 = 148;
                    break;
                }
                case 228: {
                    n3 = 255;
                    break;
                }
                case 229: {
                    n3 = 28;
                    break;
                }
                case 230: {
                    n3 = 178;
                    break;
                }
                case 231: {
                    n3 = 242;
                    break;
                }
                case 232: {
                    n3 = 49;
                    break;
                }
                case 233: {
                    n3 = 230;
                    break;
                }
                case 234: {
                    n3 = 159;
                    break;
                }
                case 235: {
                    n3 = 197;
                    break;
                }
                case 236: {
                    n3 = 131;
                    break;
                }
                case 237: {
                    n3 = 0;
                    break;
                }
                case 238: {
                    n3 = 239;
                    break;
                }
                case 239: {
                    n3 = 7;
                    break;
                }
                case 240: {
                    n3 = 213;
                    break;
                }
                case 241: {
                    n3 = 81;
                    break;
                }
                case 242: {
                    n3 = 254;
                    break;
                }
                case 243: {
                    n3 = 246;
                    break;
                }
                case 244: {
                    n3 = 199;
                    break;
                }
                case 245: {
                    n3 = 56;
                    break;
                }
                case 246: {
                    n3 = 220;
                    break;
                }
                case 247: {
                    n3 = 80;
                    break;
                }
                case 248: {
                    n3 = 57;
                    break;
                }
                case 249: {
                    n3 = 211;
                    break;
                }
                case 250: {
                    n3 = 208;
                    break;
                }
                case 251: {
                    n3 = 118;
                    break;
                }
                case 252: {
                    n3 = 203;
                    break;
                }
                case 253: {
                    n3 = 194;
                    break;
                }
                case 254: {
                    n3 = 33;
                    break;
                }
                default: {
                    n3 = 251;
                    break;
                }
            }
            int n6 = (salt & 0xFF) - n3;
            if (n6 < 0) {
                n6 += 256;
            }
            int n5 = ((salt & 0xFFFF) >>> 8) - n3;
            if (n5 < 0) {
                n5 += 256;
            }
            for (int n11 = 0; n11 < charArray.length; ++n11) {
                if (n11 % 2 == 0) {
                    charArray[n11] = (char)(charArray[n11] ^ n6);
                    n6 = (((n6 >>> 3 | n6 << 5) ^ charArray[n11]) & 0xFF);
                }
                else {
                    charArray[n11] = (char)(charArray[n11] ^ n5);
                    n5 = (((n5 >>> 3 | n5 << 5) ^ charArray[n11]) & 0xFF);
                }
            }
            WelsaraCommand.decodedStrings[slot2] = new String(charArray).intern();
        }
        return WelsaraCommand.decodedStrings[slot2];
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
