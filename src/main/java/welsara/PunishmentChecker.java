/*
 * Looks up a player's stored history by name or IP address and builds one message listing the IP
 * addresses tied to that player and, when multiple accounts are enabled, to its other UUIDs.
 * resolve opens one connection, takes the first returned row as the main record and gathers the
 * distinct UUIDs. It then passes row lists to buildMessage, which appends a prefixed IP and a
 * separator for each row to a shared StringBuilder. A shared list of already listed IPs stops
 * repeats across calls. Each early exit sets failed, and callers read the results through the
 * getters once resolve returns.
 */
package welsara;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class PunishmentChecker {
  private transient boolean failed;
  private transient boolean ready;
  private transient HistoryRecord record;
  private transient int count;
  private transient String playerName;
  private transient String identifier;
  private transient boolean multiple;
  protected transient String message;
  protected transient int matchCount;
  private transient CommandSender2 sender;
  private transient boolean global;
  protected final transient ModuleHost host;
  private static transient String[] cache;
  private static final transient String sentinel;

  /**
   * A sender is needed only when the check is not global; a null sender with global false throws
   * IllegalArgumentException.
   */
  public PunishmentChecker(
      final ModuleHost host,
      final CommandSender2 sender,
      final String playerName,
      final boolean global) {
    this.host = host;
    if (sender != null || global) {
      this.sender = sender;
      this.playerName = playerName;
      this.global = global;
    } else {
      throw new IllegalArgumentException();
    }
  }

  public final boolean isFailed() {
    return this.failed;
  }

  /**
   * Returns this so calls can chain; check isFailed before reading message, identifier or count,
   * since failing paths return before setting them.
   */
  public final PunishmentChecker resolve() {
    final ModuleHost core = this.host;
    Database database = (Database) core.getModule(Database.class);
    ErrorReporter errorReporter = (ErrorReporter) core.getModule(ErrorReporter.class);
    try {
      if (WelsaraCommand.class.getDeclaredField("").get(null) == null) {
        throw new NotAvailableException();
      }
    } catch (Exception ex) {
      // Any exception from the reflective lookup, including the NotAvailableException thrown for a
      // null value, is reported and ends the check as failed without messaging the sender.
      ErrorHandler.onException();
      errorReporter.report(ex);
      this.failed = true;
      return this;
    }
    final Set<String> exemptions = errorReporter.getConfig().getExemptions();
    String name = this.playerName;
    String recordName;
    String doubled;
    List<HistoryRecord> list;
    // The typed name is matched in lower case, while the found record's stored name is matched
    // later without any case change.
    if (!exemptions.isEmpty() && exemptions.contains(name.toLowerCase())) {
      if (!this.global) {
        if (this.sender != null) {
          BaseCommand.send(this.sender, Messages.PLAYER_NOT_FOUND);
        }
      }
      this.failed = true;
      return this;
    }
    final LookupTarget target = LookupTarget.parseTarget(name);
    // The finally block closes this connection on every later path, early returns included.
    final Connection2 connection = database.openConnection();
    try {
      list = connection.findRecords(name);
      // Only the first row becomes the main record; a null or empty result takes the not-found
      // path.
      this.record = list == null || list.isEmpty() ? null : list.get(0);
      if (this.record == null) {
        if (errorReporter.isDebug()) {
          errorReporter.debug(sentinel);
        }
        if (!this.global) {
          if (this.sender != null) {
            BaseCommand.send(this.sender, Messages.PLAYER_NOT_FOUND);
          }
        }
        this.failed = true;
        return this;
      }
      if (!exemptions.isEmpty() && exemptions.contains(this.record.getName())) {
        if (!this.global) {
          if (this.sender != null) {
            BaseCommand.send(this.sender, Messages.PLAYER_NOT_FOUND);
          }
        }
        this.failed = true;
        return this;
      }
      // Insertion order is kept, so the first row's UUID is always added first and later becomes
      // index 0.
      final LinkedHashSet<String> hashSet = new LinkedHashSet<String>(list.size());
      for (final HistoryRecord record : list) {
        recordName = record.getName();
        // For mode 0 targets, rows named differently from the main record are skipped, while rows
        // with a null name still count. For example, rows (Ann,u1), (Bob,u2), (Ann,u3) give
        // {u1,u3} and a count of 2.
        if (target.getMode() == 0 && recordName != null) {
          if (!recordName.equals(this.record.getName())) {
            continue;
          }
        }
        hashSet.add(record.getUuid());
      }
      this.count = hashSet.size();
      this.identifier = this.record.getUuid();
      // True only when the config allows it and at least two distinct UUIDs were found.
      this.multiple = errorReporter.getConfig().isMultipleAccounts() && this.count > 1;
      List<HistoryRecord> list2;
      // For an IP lookup the rows already fetched are reused and the IP becomes the identifier;
      // otherwise the history is fetched again by the main UUID.
      if (NameChecks.isIpAddress(name)) {
        list2 = list;
        this.identifier = name;
      } else {
        list2 = connection.findRecords(this.identifier);
      }
      if (list2 == null || list2.isEmpty()) {
        if (!this.global) {
          if (this.sender != null) {
            BaseCommand.send(this.sender, Messages.PLAYER_NOT_FOUND);
          }
        }
        this.failed = true;
        return this;
      }
      final StringBuilder sb = new StringBuilder();
      final CommandSender2[] onlinePlayers = core.getSenders();
      // Shared by every buildMessage call, so an IP listed under one account is not listed again
      // under another.
      List<String> list3 = new ArrayList<String>();
      this.buildMessage(connection, errorReporter, list3, list2, sb, onlinePlayers);
      if (this.multiple) {
        // the other ids, in the order of the rows; the first is this.record's
        final List<String> ids = new ArrayList<String>(hashSet);
        // Starts at 1 because index 0 is the main UUID already handled; ids whose lookup returns
        // nothing are skipped.
        for (int i = 1; i < this.count; ++i) {
          final List<HistoryRecord> altRecords = connection.findRecords(ids.get(i));
          if (altRecords == null || altRecords.isEmpty()) {
            continue;
          }
          buildMessage(connection, errorReporter, list3, altRecords, sb, onlinePlayers);
        }
      }
      this.message = sb.toString();
      // Every kept row adds a separator even when it listed no IP, so the text can hold leading,
      // trailing or doubled separators. With ", " the text "a, , b, " first loses its tail, then
      // ", , " collapses, giving "a, b". The length check matters because every string ends with
      // an empty separator.
      String prefix = Messages.ALT_SEPARATOR.toString();
      final int length = prefix.length();
      if (length > 0) {
        while (this.message.endsWith(prefix)) {
          this.message = this.message.substring(0, this.message.length() - length);
        }
        while (this.message.startsWith(prefix)) {
          this.message = this.message.substring(length);
        }
        doubled = prefix + prefix;
        while (this.message.contains(doubled)) {
          this.message = StringFunctions.replaceDefault(this.message, doubled, prefix, false, 4, null);
        }
      }
      this.failed = false;
      return this;
    } finally {
      if (connection != null) {
        connection.close();
      }
    }
  }

  /**
   * Rows with a null name or IP, or matching an exemption, are skipped without a separator; every
   * other row gets one.
   */
  final void buildMessage(
      final Connection2 connection,
      final ErrorReporter errorReporter,
      final List<String> checkedIPs,
      final List<HistoryRecord> records,
      final StringBuilder sb,
      final CommandSender2... onlinePlayers) {
    final boolean showMuted = errorReporter.getConfig().isShowMuted();
    final String separator = Messages.ALT_SEPARATOR.toString();
    final Set<String> exemptions = errorReporter.getConfig().getExemptions();
    for (final HistoryRecord record : records) {
      final String name = record.getName();
      final String ip = record.getIp();

      if (name == null || ip == null) {
        continue;
      }

      // Records matching an exempted IP, name or UUID are left out
      boolean exempt = false;
      if (!exemptions.isEmpty()) {
        for (final String s : exemptions) {
          if (s != null
              && (s.equalsIgnoreCase(record.getIp()) || s.equals(name) || s.equals(record.getUuid()))) {
            exempt = true;
            break;
          }
        }
      }
      if (exempt) {
        continue;
      }

      boolean online = false;
      boolean flag = false;
      // A row whose name matches an online player ignoring case is handled here. If the player's
      // live address equals the row's IP, it is shown with the online prefix, plus the muted
      // prefix when showMuted holds and a mute entry exists. Otherwise the row's IP gets the
      // normal prefix. An IP already listed sets flag instead.
      for (final CommandSender2 player : onlinePlayers) {
        if (name.equalsIgnoreCase(player.getName().toString())) {
          final String altIP = player.getAddress();
          if (ip.equals(altIP)) {
            if (!checkedIPs.contains(altIP)) {
              final boolean muted = showMuted && connection.findEntry(name, record.getUuid(), EntryType.MUTE) != null;
              sb.append(Messages.ONLINE_PREFIX);
              if (muted) {
                sb.append(Messages.MUTED_PREFIX);
              }
              sb.append(altIP);
              checkedIPs.add(altIP);
            } else {
              flag = true;
            }
          } else if (!checkedIPs.contains(ip)) {
            sb.append(Messages.NORMAL_PREFIX).append(ip);
            checkedIPs.add(ip);
          } else {
            flag = true;
          }
          online = true;
          break;
        }
      }

      // An IP the online branch just added is now in checkedIPs too, so matchCount rises only for
      // offline rows whose IP is new.
      flag = flag || checkedIPs.contains(ip);
      if (!flag) {
        this.matchCount += 1;

        if (!online) {
          final boolean blacklisted = connection.findEntry(name, record.getUuid(), EntryType.BAN) != null;
          final boolean muted = showMuted && connection.findEntry(name, record.getUuid(), EntryType.MUTE) != null;

          // This class only ever sets ready to true, so one banned row is enough to keep it set.
          if (blacklisted) {
            this.setReady(true);
          }

          // A ban outranks a mute, and a mute outranks the normal prefix.
          final Messages prefix = blacklisted ? Messages.BANNED_PREFIX
              : (muted ? Messages.MUTED_PREFIX : Messages.NORMAL_PREFIX);

          sb.append(prefix).append(ip);
          checkedIPs.add(ip);
        }
      }

      sb.append(separator);
    }
  }

  public final HistoryRecord getRecord() {
    return this.record;
  }

  public final int getCount() {
    return this.count;
  }

  public final String getIdentifier() {
    return this.identifier;
  }

  public final boolean isMultiple() {
    return this.multiple;
  }

  public final boolean isReady() {
    return this.ready;
  }

  public final void setReady(final boolean ready) {
    this.ready = ready;
  }

  /**
   * The array is static and shared by every instance; the class initializer installs four null
   * slots.
   */
  public static final void setCache(final String... array) {
    PunishmentChecker.cache = array;
  }

  public static final String[] getCache() {
    return PunishmentChecker.cache;
  }

  static {
    setCache(new String[4]);
    // The sentinel text is stored XOR-encoded with a rotating seven-value key
    final char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 7) {
        case 0:
          key = 104;
          break;
        case 1:
          key = 121;
          break;
        case 2:
          key = 110;
          break;
        case 3:
          key = 64;
          break;
        case 4:
          key = 36;
          break;
        case 5:
          key = 82;
          break;
        default:
          key = 99;
          break;
      }
      chars[i] = (char) (chars[i] ^ (59 ^ key));
    }
    // The interned result is what resolve writes to the debug log when no record is found.
    sentinel = new String(chars).intern();
  }
}
