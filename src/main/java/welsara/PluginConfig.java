/*
 * Reads the plugin's main configuration once, in the constructor, into many mostly final fields
 * that the rest of the program reads through plain getters. The constructor fetches each setting
 * with a typed lookup and a fallback, and normalises some of them: it lowercases lists and names,
 * remaps storage and engine values, checks the server name and falls back to default connection
 * arguments. Along the way it pushes the storage type into ItemStore and an integer into
 * Connection2, and it loads or writes a separate file in the data folder that holds a persisted
 * server id. Every setting key, and many defaults, come from decrypt, which decodes entries of two
 * string tables unpacked by the static initializer and caches each result by slot.
 */
package welsara;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Holds one snapshot of the settings, taken when the constructor runs; no method here reloads it.
 * Apart from the five non-final fields, which each have a setter, every value stays as the
 * constructor left it.
 */
final class PluginConfig {
   /**
    * Persisted server id: either the 32-character value read back from the id file in the data
    * folder, or a freshly generated one that the constructor tries to write there.
    */
   private final transient String serverUuid;
   private final transient String serverName;
   private final transient String tablePrefix;
   private final transient boolean verbose;
   /**
    * Lowercased in the constructor and replaced by one fixed value when it contains the marker
    * text; it is non-final only so setStorageType can replace it.
    */
   private transient String storageType;
   private final transient String dbUser;
   /**
    * Together with dbHost, this may come from a second file in the data folder instead of the main
    * config; see the storage check in the constructor.
    */
   private final transient String dbPassword;
   private final transient String dbHost;
   private final transient String dbDriver;
   private final transient String dbName;
   /**
    * Any configured value whose lowercase form is in the constructor's four-value set is stored as
    * the default engine value instead; other values keep their original case.
    */
   private final transient String dbEngine;
   private final transient String timeZone;
   /**
    * Either the configured list, when it is non-empty and its first entry equals the first default
    * argument, or the six built-in defaults.
    */
   private final transient String[] extraJdbcArgs;
   /**
    * The pool sizes fall back to 2 and 10; nothing in this class checks that the minimum is at or
    * below the maximum.
    */
   private final transient int poolMinSize;
   private final transient int poolMaxSize;
   /**
    * Both timeouts are milliseconds converted from duration strings, with fallbacks of 30000 and
    * 60000.
    */
   private final transient long connectTimeout;
   private final transient long idleTimeout;
   /**
    * One entry per key of the servers section whose child section exists, in the order the section
    * returns its keys; the array is empty when the section is missing.
    */
   private final transient ServerEntry[] serverEntries;
   private final transient boolean enableSsl;
   private final transient boolean logEvents;
   private final transient boolean checkUpdates;
   /**
    * The muted and locked command settings are each split from one configured list: the
    * Companion's primaryEntries fills the prefix array and secondaryEntries fills the command
    * array.
    */
   private final transient String[] mutedCommandPrefixes;
   private final transient String[] mutedCommands;
   private final transient String[] lockedChatCommandPrefixes;
   private final transient String[] lockedChatCommands;
   private final transient boolean debugMode;
   private final transient String messagePrefix;
   private final transient String[] ignoredPlayers;
   private final transient boolean sendPlayerLogs;
   private final transient boolean useLegacyNames;
   private final transient boolean showBanInfo;
   private final transient boolean kickOnBan;
   private final transient int maxHistoryCount;
   private final transient boolean notifyOnDenied;
   private final transient boolean allowTempBans;
   private final transient boolean showProgress;
   private transient boolean consoleNotify;
   private final transient String localeName;
   private final transient String[] warnCommands;
   private final transient String[] bypassPermissions;
   private final transient boolean broadcastUnbans;
   private final transient String[] broadcastCommands;
   private final transient String[] kickMessages;
   private final transient String[] blockedCommands;
   private final transient String dateFormat;
   private final transient String timeFormat;
   private final transient boolean checkPlayerNames;
   private final transient String chatFormat;
   private final transient boolean caseSensitive;
   private final transient String defaultReason;
   private final transient String reasonPrefix;
   private final transient String webUrl;
   private final transient String wikiUrl;
   private final transient String cacheDir;
   /**
    * Holds lowercased entries, so configured names that differ only in case collapse into one
    * element.
    */
   private final transient Set disabledTypes;
   private final transient int warnMessageLimit;
   private final transient int punishmentLimit;
   private final transient boolean checkTimeZone;
   private final transient boolean preserveHistory;
   private final transient boolean notifyStaff;
   private final transient int tempbanDefaultDays;
   private final transient boolean sendEmail;
   private final transient boolean autoExpire;
   private final transient int ipLimit;
   private final transient boolean debugTimings;
   private transient boolean syncEnabled;
   private final transient boolean deleteOnExpire;
   private transient int retryCount;
   private final transient boolean showExpired;
   private final transient boolean remindOnJoin;
   /**
    * The constructor lowercases these entries in place, so comparisons against them must lowercase
    * the other side too.
    */
   private final transient String[] excludedWorlds;
   private final transient int maxLines;
   private final transient boolean exemptUsers;
   private final transient boolean statsEnabled;
   /**
    * Milliseconds converted from a duration string, with 0.0 passed as the second argument to the
    * conversion.
    */
   private final transient long cacheMillis;
   private final transient long syncInterval;
   private final transient int historySize;
   private final transient boolean kickDuringMute;
   private final transient boolean showPunisher;
   private final transient boolean showIp;
   private final transient boolean mirrorMode;
   private final transient boolean silentMode;
   private final transient boolean logToFile;
   private final transient boolean allowSelfBan;
   private final transient boolean ignoreBots;
   /**
    * Lowercased like disabledTypes but kept as an array, so entries that differ only in case both
    * remain.
    */
   private final transient String[] exemptPlayers;
   private final transient int pageSize;
   private final transient boolean purgeEnabled;
   private final transient boolean enableBroadcast;
   private final transient boolean hideFromList;
   /** Settings whose keys are unknown: each holds its default. */
   private final transient String worldName = "";
   private final transient String[] groups = new String[0];
   private transient boolean vaultEnabled = true;
   private final transient Set exemptions = Collections.emptySet();
   private final transient boolean multipleAccounts = true;
   private final transient boolean showMuted = true;
   /**
    * Created last in the static initializer; the constructor uses it to read string lists and to
    * split the muted and locked lists.
    */
   protected static final transient PluginConfigCompanion Companion;
   /**
    * Table of 143 encoded strings filled by the static initializer; decrypt reads one slot per id.
    */
   private static final transient String[] encryptedStrings;
   /**
    * Cache parallel to encryptedStrings: a slot stays null until decrypt first decodes that index,
    * and then holds the interned result.
    */
   private static final transient String[] decryptedStrings;

   public final String getServerUuid() {
      return this.serverUuid;
   }

   public final String getServerName() {
      return this.serverName;
   }

   public final String getTablePrefix() {
      return this.tablePrefix;
   }

   public final boolean isVerbose() {
      return this.verbose;
   }

   public final String getStorageType() {
      return this.storageType;
   }

   /**
    * Replaces only this field; the ItemStore type that the constructor set from the same value is
    * left as it was.
    */
   public final void setStorageType(String storageType) {
      this.storageType = storageType;
   }

   public final String getDbUser() {
      return this.dbUser;
   }

   public final String getDbPassword() {
      return this.dbPassword;
   }

   public final String getDbHost() {
      return this.dbHost;
   }

   public final String getDbDriver() {
      return this.dbDriver;
   }

   public final String getDbName() {
      return this.dbName;
   }

   public final String getDbEngine() {
      return this.dbEngine;
   }

   public final String getTimeZone() {
      return this.timeZone;
   }

   /**
    * Returns the stored array itself rather than a copy, so a caller that writes into it changes
    * what every other reader sees; the same holds for each array and Set getter in this class.
    */
   public final String[] getExtraJdbcArgs() {
      return this.extraJdbcArgs;
   }

   public final int getPoolMinSize() {
      return this.poolMinSize;
   }

   public final int getPoolMaxSize() {
      return this.poolMaxSize;
   }

   public final long getConnectTimeout() {
      return this.connectTimeout;
   }

   public final long getIdleTimeout() {
      return this.idleTimeout;
   }

   public final ServerEntry[] getServerEntries() {
      return this.serverEntries;
   }

   public final boolean isEnableSsl() {
      return this.enableSsl;
   }

   public final boolean isLogEvents() {
      return this.logEvents;
   }

   public final boolean isCheckUpdates() {
      return this.checkUpdates;
   }

   public final String[] getMutedCommandPrefixes() {
      return this.mutedCommandPrefixes;
   }

   public final String[] getMutedCommands() {
      return this.mutedCommands;
   }

   public final String[] getLockedChatCommandPrefixes() {
      return this.lockedChatCommandPrefixes;
   }

   public final String[] getLockedChatCommands() {
      return this.lockedChatCommands;
   }

   public final boolean isDebugMode() {
      return this.debugMode;
   }

   public final String getMessagePrefix() {
      return this.messagePrefix;
   }

   public final String[] getIgnoredPlayers() {
      return this.ignoredPlayers;
   }

   public final boolean isSendPlayerLogs() {
      return this.sendPlayerLogs;
   }

   public final boolean isUseLegacyNames() {
      return this.useLegacyNames;
   }

   public final boolean isShowBanInfo() {
      return this.showBanInfo;
   }

   public final boolean isKickOnBan() {
      return this.kickOnBan;
   }

   public final int getMaxHistoryCount() {
      return this.maxHistoryCount;
   }

   public final boolean isNotifyOnDenied() {
      return this.notifyOnDenied;
   }

   public final boolean isAllowTempBans() {
      return this.allowTempBans;
   }

   public final boolean isShowProgress() {
      return this.showProgress;
   }

   public final boolean isConsoleNotify() {
      return this.consoleNotify;
   }

   /**
    * This field and the other non-final fields are read from config by the constructor, but
    * callers may overwrite them afterwards through their setters.
    */
   public final void setConsoleNotify(boolean consoleNotify) {
      this.consoleNotify = consoleNotify;
   }

   public final String getLocaleName() {
      return this.localeName;
   }

   public final String[] getWarnCommands() {
      return this.warnCommands;
   }

   public final String[] getBypassPermissions() {
      return this.bypassPermissions;
   }

   public final boolean isBroadcastUnbans() {
      return this.broadcastUnbans;
   }

   public final String[] getBroadcastCommands() {
      return this.broadcastCommands;
   }

   public final String[] getKickMessages() {
      return this.kickMessages;
   }

   public final String[] getBlockedCommands() {
      return this.blockedCommands;
   }

   public final String getDateFormat() {
      return this.dateFormat;
   }

   public final String getTimeFormat() {
      return this.timeFormat;
   }

   public final boolean isCheckPlayerNames() {
      return this.checkPlayerNames;
   }

   public final String getChatFormat() {
      return this.chatFormat;
   }

   public final boolean isCaseSensitive() {
      return this.caseSensitive;
   }

   public final String getDefaultReason() {
      return this.defaultReason;
   }

   public final String getReasonPrefix() {
      return this.reasonPrefix;
   }

   public final String getWebUrl() {
      return this.webUrl;
   }

   public final String getWikiUrl() {
      return this.wikiUrl;
   }

   public final String getCacheDir() {
      return this.cacheDir;
   }

   public final Set getDisabledTypes() {
      return this.disabledTypes;
   }

   public final int getWarnMessageLimit() {
      return this.warnMessageLimit;
   }

   public final int getPunishmentLimit() {
      return this.punishmentLimit;
   }

   public final boolean isCheckTimeZone() {
      return this.checkTimeZone;
   }

   public final boolean isPreserveHistory() {
      return this.preserveHistory;
   }

   public final boolean isNotifyStaff() {
      return this.notifyStaff;
   }

   public final int getTempbanDefaultDays() {
      return this.tempbanDefaultDays;
   }

   public final boolean isSendEmail() {
      return this.sendEmail;
   }

   public final boolean isAutoExpire() {
      return this.autoExpire;
   }

   public final int getIpLimit() {
      return this.ipLimit;
   }

   public final boolean isDebugTimings() {
      return this.debugTimings;
   }

   public final boolean isSyncEnabled() {
      return this.syncEnabled;
   }

   public final void setSyncEnabled(boolean syncEnabled) {
      this.syncEnabled = syncEnabled;
   }

   public final boolean isDeleteOnExpire() {
      return this.deleteOnExpire;
   }

   public final int getRetryCount() {
      return this.retryCount;
   }

   public final void setRetryCount(int retryCount) {
      this.retryCount = retryCount;
   }

   public final boolean isShowExpired() {
      return this.showExpired;
   }

   public final boolean isRemindOnJoin() {
      return this.remindOnJoin;
   }

   public final String[] getExcludedWorlds() {
      return this.excludedWorlds;
   }

   public final int getMaxLines() {
      return this.maxLines;
   }

   public final boolean getExemptUsers() {
      return this.exemptUsers;
   }

   public final boolean isStatsEnabled() {
      return this.statsEnabled;
   }

   public final long getCacheMillis() {
      return this.cacheMillis;
   }

   public final long getSyncInterval() {
      return this.syncInterval;
   }

   public final int getHistorySize() {
      return this.historySize;
   }

   public final boolean isKickDuringMute() {
      return this.kickDuringMute;
   }

   public final boolean isShowPunisher() {
      return this.showPunisher;
   }

   public final boolean isShowIp() {
      return this.showIp;
   }

   public final String getWorldName() {
      return this.worldName;
   }

   public final String[] getGroups() {
      return this.groups;
   }

   public final void setVaultEnabled(boolean vaultEnabled) {
      this.vaultEnabled = vaultEnabled;
   }

   public final Set getExemptions() {
      return this.exemptions;
   }

   public final boolean isMultipleAccounts() {
      return this.multipleAccounts;
   }

   public final boolean isShowMuted() {
      return this.showMuted;
   }

   public final boolean isMirrorMode() {
      return this.mirrorMode;
   }

   public final boolean isSilentMode() {
      return this.silentMode;
   }

   public final boolean isLogToFile() {
      return this.logToFile;
   }

   public final boolean isAllowSelfBan() {
      return this.allowSelfBan;
   }

   public final boolean isIgnoreBots() {
      return this.ignoreBots;
   }

   public final String[] getExemptPlayers() {
      return this.exemptPlayers;
   }

   public final int getPageSize() {
      return this.pageSize;
   }

   public final boolean isPurgeEnabled() {
      return this.purgeEnabled;
   }

   public final boolean isEnableBroadcast() {
      return this.enableBroadcast;
   }

   public final boolean isHideFromList() {
      return this.hideFromList;
   }

   /**
    * Needs a host whose ErrorReporter and ItemStore modules are present, since both are fetched
    * and cast without a null check. The reads follow an order with dependencies: storage is
    * resolved before ItemStore is told and before the separate credentials file is consulted, the
    * reporter is used for debug output throughout, and the server id file is handled after the
    * server name.
    */
   public PluginConfig(ModuleHost host) {
      // Fetched first so it can be given this config and used for debug output in the steps that
      // follow.
      ErrorReporter reporter = (ErrorReporter)host.getModule(ErrorReporter.class);
      // Hands over this instance before any field is assigned; values read through it become
      // meaningful only once the constructor returns.
      reporter.setConfig(this);
      ResourceFileBase config = host.getMainConfig();
      this.enableBroadcast = config.getBooleanOr(decrypt(12371, 2664), false);
      this.retryCount = config.getIntOr(decrypt(12413, 16012), 0);
      this.verbose = config.getBooleanOr(decrypt(12344, 14052), false);
      // Lowercased before any check, so every comparison below sees the lowercase form.
      String storage = config.getStringOr(decrypt(12353, 8322), decrypt(12357, -10066)).toLowerCase();
      // A value that contains the marker text anywhere is replaced by one fixed storage value. For
      // example, a configured value with extra text on either side of the marker still maps to
      // that fixed value.
      if (StringFunctions.contains(storage, decrypt(12400, 6029), false, 2, null)) {
         storage = decrypt(12321, -28597);
      }

      this.storageType = storage;
      String user = config.getStringOr(decrypt(12490, 1951), decrypt(12382, -18108));
      ((ItemStore)host.getModule(ItemStore.class)).setType(storage);
      this.dbUser = user;
      String password = config.getStringOr(decrypt(12380, 30344), "");
      String hostValue = config.getStringOr(decrypt(12399, 2724), "");
      // The separate file is consulted only when storage equals the default storage value. A key
      // present there wins, and a missing key keeps the main-config value because that value is
      // passed as the fallback.
      if (Assertions.areEqual(storage, decrypt(12357, -10066))) {
         try {
            File legacyFile = new File(host.getDataFolder(), decrypt(12401, -22619));
            if (legacyFile.exists()) {
               ResourceFileBase legacyConfig = host.loadConfig(legacyFile);
               password = legacyConfig.getStringOr(decrypt(12296, 13127), password);
               hostValue = legacyConfig.getStringOr(decrypt(12294, -15833), hostValue);
            }
         } catch (Exception e) {
            // A failure while loading or reading the file is printed and otherwise ignored; any
            // value already read from the file stays, and the rest keep their main-config values.
            e.printStackTrace();
         }
      }

      // These are the final credentials after the optional file override.
      this.dbPassword = password;
      this.dbHost = hostValue;
      this.dbDriver = config.getStringOr(decrypt(12415, 8072), decrypt(12349, 12667));
      this.dbName = config.getStringOr(decrypt(12314, 30172), decrypt(12387, -17174));
      String engine = config.getStringOr(decrypt(12324, 10157), decrypt(12323, 16222));
      // Lookup set of four engine values, one of them the same text as the storage default. The
      // configured engine is lowercased only for this membership test.
      Set engines = SetUtils.setOf(new String[]{decrypt(12384, 461), decrypt(12303, 14150), decrypt(12357, -10066), decrypt(12336, -6869)});
      if (engines.contains(engine.toLowerCase())) {
         engine = decrypt(12323, 16222);
      }

      this.dbEngine = engine;
      this.timeZone = config.getStringOr(decrypt(12406, -22035), decrypt(12379, -20012));
      // Six default connection arguments; the first one also serves as the entry a configured list
      // must start with to be accepted.
      String[] defaultArgs = new String[]{decrypt(12298, 15960), decrypt(12374, -614), decrypt(12346, -3298), decrypt(12483, -19676), decrypt(12492, -7013), decrypt(12289, 5390)};
      // A copy of the defaults is passed as the fallback, so the fallback and defaultArgs are
      // separate array objects.
      String[] jdbcArgs = Companion.getStringList(config, decrypt(12337, -8405), Arrays.copyOf(defaultArgs, defaultArgs.length));
      // fall back to the defaults when the list is empty or does not start with the default first entry
      if (jdbcArgs.length != 0) {
         // For example, a configured list of three entries whose first entry differs is replaced
         // by all six defaults; user entries and default entries are never merged.
         if (!Assertions.areEqual(jdbcArgs[0], decrypt(12298, 15960))) {
            jdbcArgs = defaultArgs;
         }
      } else {
         jdbcArgs = defaultArgs;
      }

      this.extraJdbcArgs = jdbcArgs;
      // Arrays.equals compares element by element, so the debug message also appears when the
      // configured list exactly matches the defaults.
      if (Arrays.equals(this.extraJdbcArgs, defaultArgs)) {
         reporter.debug(decrypt(12481, 5672));
      }

      this.poolMinSize = config.getIntOr(decrypt(12310, 11551), 2);
      this.poolMaxSize = config.getIntOr(decrypt(12367, 9967), 10);
      // The duration string goes through DurationUnit with 30000, which is
      // TimeUnit.SECONDS.toMillis(30), as the second argument; the cast to long drops any
      // fraction.
      this.connectTimeout = (long)DurationUnit.INSTANCE.toMillis(config.getStringOr(decrypt(12345, -20705), decrypt(12301, 29417)), TimeUnit.SECONDS.toMillis(30L));
      // Same conversion for the idle timeout, with TimeUnit.MINUTES.toMillis(1), which is 60000,
      // as the second argument.
      this.idleTimeout = (long)DurationUnit.INSTANCE.toMillis(config.getStringOr(decrypt(12363, 13468), decrypt(12335, -4755)), TimeUnit.MINUTES.toMillis(1L));
      // When getSection returns null, no entries are built and serverEntries ends up as an empty
      // array.
      ConfigNode serversSection = config.getSection(decrypt(12343, -29402));
      List<ServerEntry> entryList = new ArrayList<>();
      if (serversSection != null) {
         Collection<String> serverNames = serversSection.getKeys(false);
         if (reporter.isDebug()) {
            // The raw key collection is logged only when the reporter is in debug mode.
            reporter.debug(serverNames);
         }

         for (String serverId : serverNames) {
            ConfigNode serverSection = serversSection.getSection(serverId);
            // Keys for which getSection returns null are skipped, so the number of entries can be
            // lower than the number of keys.
            if (serverSection != null) {
               String serverHost = serverSection.getStringOrDefault(decrypt(12305, 6575), decrypt(12397, -4010));
               String firstDuration = serverSection.getStringOrDefault(decrypt(12313, 818), decrypt(12391, 19696));
               String secondDuration = serverSection.getStringOrDefault(decrypt(12315, -18405), decrypt(12391, 19696));
               // Each entry holds the host string and two durations in milliseconds. Both
               // durations share the same fallback text, are converted with 0.0 as the second
               // argument, and are truncated by the cast.
               entryList.add(new ServerEntry(serverHost, (long)DurationUnit.INSTANCE.toMillis(firstDuration, 0.0), (long)DurationUnit.INSTANCE.toMillis(secondDuration, 0.0)));
            }
         }
      }

      // Converted to an array once; getServerEntries returns this same array.
      this.serverEntries = entryList.toArray(new ServerEntry[0]);
      if (reporter.isDebug()) {
         reporter.debug(Arrays.toString(this.serverEntries));
      }

      this.enableSsl = config.getBooleanOr(decrypt(12332, -2250), true);
      this.logEvents = config.getBooleanOr(decrypt(12383, 10720), false);
      this.checkUpdates = config.getBooleanOr(decrypt(12482, -19747), true);
      // The built-in muted list has four entries and the locked list below has two; both lists
      // begin with the same two entries.
      String[] mutedList = Companion.getStringList(config, decrypt(12372, 20223), new String[]{decrypt(12350, -32044), decrypt(12488, -6901), decrypt(12396, 2900), decrypt(12292, 10504)});
      // The clone keeps the two splits apart: primaryEntries receives the original and
      // secondaryEntries receives the clone, so neither sees changes the other may make to its
      // argument.
      String[] mutedListCopy = mutedList.clone();
      String[] mutedPrefixes = PluginConfigCompanion.primaryEntries(Companion, mutedList);
      String[] mutedNames = PluginConfigCompanion.secondaryEntries(Companion, mutedListCopy);
      this.mutedCommandPrefixes = mutedPrefixes;
      this.mutedCommands = mutedNames;
      // Same split as for the muted list, applied to the locked-chat list.
      String[] lockedList = Companion.getStringList(config, decrypt(12373, 3072), new String[]{decrypt(12350, -32044), decrypt(12488, -6901)});
      String[] lockedListCopy = lockedList.clone();
      String[] lockedPrefixes = PluginConfigCompanion.primaryEntries(Companion, lockedList);
      String[] lockedNames = PluginConfigCompanion.secondaryEntries(Companion, lockedListCopy);
      this.lockedChatCommandPrefixes = lockedPrefixes;
      this.lockedChatCommands = lockedNames;
      if (reporter.isDebug()) {
         reporter.debug(decrypt(12339, -5951) + Arrays.toString(mutedPrefixes) + Arrays.toString(lockedPrefixes));
      }

      this.debugMode = config.getBooleanOr(decrypt(12494, -18266), true);
      this.messagePrefix = config.getStringOr(decrypt(12393, -20838), decrypt(12331, 10991));
      this.ignoredPlayers = Companion.getStringList(config, decrypt(12407, -22960), new String[0]);
      this.sendPlayerLogs = config.getBooleanOr(decrypt(12360, -23985), false);
      // Read with no fallback argument, unlike the settings around it, so the result for a missing
      // key depends on ResourceFileBase.getBoolean.
      this.useLegacyNames = config.getBoolean(decrypt(12359, 26311));
      this.showBanInfo = config.getBooleanOr(decrypt(12319, 2775), true);
      this.kickOnBan = config.getBooleanOr(decrypt(12330, 20989), true);
      this.maxHistoryCount = config.getIntOr(decrypt(12495, 31295), 9999999);
      this.notifyOnDenied = config.getBooleanOr(decrypt(12486, -13928), true);
      this.allowTempBans = config.getBooleanOr(decrypt(12491, -23390), false);
      this.showProgress = config.getBooleanOr(decrypt(12328, -29656), true);
      this.consoleNotify = config.getBooleanOr(decrypt(12326, 6712), true);
      this.localeName = config.getStringOr(decrypt(12398, 19928), decrypt(12394, -25111));
      this.warnCommands = Companion.getStringList(config, decrypt(12392, 25599), new String[0]);
      this.bypassPermissions = Companion.getStringList(config, decrypt(12304, 23869), new String[0]);
      this.broadcastUnbans = config.getBooleanOr(decrypt(12404, 2109), false);
      this.broadcastCommands = Companion.getStringList(config, decrypt(12348, 2611), new String[0]);
      this.kickMessages = Companion.getStringList(config, decrypt(12308, -19250), new String[0]);
      if (reporter.isDebug()) {
         // Logs the list together with its length; an empty list appends "[] 0" after the fixed
         // text.
         reporter.debug(decrypt(12311, -25085) + Arrays.toString(this.kickMessages) + ' ' + this.kickMessages.length);
      }

      this.blockedCommands = Companion.getStringList(config, decrypt(12299, -30692), new String[]{decrypt(12307, 2312), decrypt(12366, 7376), decrypt(12317, 12857), decrypt(12342, -15596), decrypt(12390, -10812)});
      this.dateFormat = config.getStringOr(decrypt(12306, -22834), decrypt(12405, -10645));
      this.timeFormat = config.getStringOr(decrypt(12368, -30185), decrypt(12333, 19661));
      this.checkPlayerNames = config.getBooleanOr(decrypt(12302, -17652), true);
      this.chatFormat = config.getStringOr(decrypt(12325, -7631), decrypt(12295, -10154));
      this.caseSensitive = config.getBooleanOr(decrypt(12377, -2836), true);
      this.defaultReason = config.getStringOr(decrypt(12358, -16032), decrypt(12382, -18108));
      this.webUrl = config.getStringOr(decrypt(12369, -16580), "");
      this.wikiUrl = config.getStringOr(decrypt(12334, 14675), "");
      this.reasonPrefix = config.getStringOr(decrypt(12485, 22626), decrypt(12333, 19661));
      this.cacheDir = config.getStringOr(decrypt(12370, 5051), decrypt(12362, -26540));
      // Each name is lowercased before the set is built. For example, ["Ban", "ban"] becomes a
      // one-element set holding "ban".
      String[] disabledNames = Companion.getStringList(config, decrypt(12351, -24907), new String[0]);
      List<String> disabledList = new ArrayList<>(disabledNames.length);
      for (String name : disabledNames) {
         disabledList.add(name.toLowerCase());
      }

      this.disabledTypes = CollectionUtils.toSet(disabledList);
      this.warnMessageLimit = config.getIntOr(decrypt(12300, -32261), 5);
      this.punishmentLimit = config.getIntOr(decrypt(12312, 397), 30);
      this.checkTimeZone = config.getBooleanOr(decrypt(12480, -27933), false);
      this.preserveHistory = config.getBooleanOr(decrypt(12412, 6411), false);
      this.notifyStaff = config.getBooleanOr(decrypt(12318, 27406), false);
      this.tempbanDefaultDays = config.getIntOr(decrypt(12409, 29080), 1);
      this.sendEmail = config.getBooleanOr(decrypt(12293, 1971), false);
      this.autoExpire = config.getBooleanOr(decrypt(12385, -19116), false);
      this.ipLimit = config.getIntOr(decrypt(12489, -24788), 5);
      this.debugTimings = config.getBooleanOr(decrypt(12364, -5807), false);
      this.syncEnabled = config.getBooleanOr(decrypt(12288, -11078), true);
      this.deleteOnExpire = config.getBooleanOr(decrypt(12395, 31305), true);
      this.showExpired = config.getBooleanOr(decrypt(12329, 19120), false);
      this.remindOnJoin = config.getBooleanOr(decrypt(12403, -25012), false);
      // One built-in entry is the fallback. The loop then lowercases whichever array came back,
      // writing into that array in place.
      this.excludedWorlds = Companion.getStringList(config, decrypt(12338, -9352), new String[]{decrypt(12411, 15578)});
      for (int i = 0; i < this.excludedWorlds.length; ++i) {
         this.excludedWorlds[i] = this.excludedWorlds[i].toLowerCase();
      }

      this.maxLines = config.getIntOr(decrypt(12484, -26935), 12000);
      this.exemptUsers = config.getBooleanOr(decrypt(12291, -28027), false);
      // Passes an integer, with fallback 6, straight to the Connection2 singleton; the value takes
      // effect during construction and is not stored on this object.
      Connection2.INSTANCE.configure(config.getIntOr(decrypt(12375, -8319), 6));
      this.statsEnabled = config.getBooleanOr(decrypt(12320, -10349), false);
      // The duration string is converted with 0.0 as the second argument, and the cast truncates
      // the result to whole milliseconds.
      this.cacheMillis = (long)DurationUnit.INSTANCE.toMillis(config.getStringOr(decrypt(12487, -31096), decrypt(12354, -14760)), 0.0);
      // The server name falls back to the same value that dbDriver uses as its fallback, both when
      // the key is missing and when Scopes.isInvalid rejects the configured name.
      String name = config.getStringOr(decrypt(12388, 12617), decrypt(12349, 12667));
      if (Scopes.isInvalid(name)) {
         // The rejected name is logged between two fixed texts before it is replaced.
         reporter.debug(decrypt(12410, -31007) + name + decrypt(12365, -20102));
         name = decrypt(12349, 12667);
      }

      this.serverName = name;
      // A random id is prepared up front, so a value exists even if the id file cannot be read.
      String uuid = StringFunctions.replaceDefault(UUID.randomUUID().toString(), "", "", false, 4, null);
      // The id is kept in its own file in the data folder rather than in the main config.
      File serverUuidFile = new File(host.getDataFolder(), decrypt(12340, -17233));
      try {
         // Existence is captured before loadConfig runs, so a missing file forces a write whatever
         // loading returns.
         boolean needsWrite = !serverUuidFile.exists();
         ResourceFileBase serverUuidConfig = host.loadConfig(serverUuidFile);
         String stored = serverUuidConfig.getStringOr(decrypt(12290, 29621), null);
         // reuse a stored id of 32 characters, otherwise write the new one
         if (stored != null && stored.length() == 32) {
            uuid = stored;
            reporter.debug(100, decrypt(12414, 13154));
         } else {
            // Any stored value that is null or not exactly 32 characters long, such as one of 36
            // characters, is replaced by the generated id.
            needsWrite = true;
         }

         // The file is written when it was missing or its stored id was rejected; the reporter's
         // fresh-install setting is turned off only when a valid id was already on disk.
         if (needsWrite) {
            serverUuidConfig.set(decrypt(12290, 29621), uuid);
            serverUuidConfig.save();
         } else {
            reporter.setFreshInstall(false);
         }
      } catch (Exception e) {
         // On any failure the stack trace is printed, the generated id is kept for this run even
         // if it was never saved, and the fresh-install setting is turned off.
         e.printStackTrace();
         reporter.setFreshInstall(false);
      }

      // Logged only when isDebug(10) is true; the id is printed followed by a closing quote.
      if (reporter.isDebug(10)) {
         reporter.debug(decrypt(12361, -14628) + uuid + '"');
      }

      // Assigned after the file handling, so it holds the final id, whether stored or generated.
      this.serverUuid = uuid;
      this.tablePrefix = config.getStringOr(decrypt(12322, -6762), "");
      // Read as a long with fallback 20; unlike the duration settings above, the value is not
      // converted.
      this.syncInterval = config.getLongOr(decrypt(12316, 18102), 20L);
      this.historySize = config.getIntOr(decrypt(12355, -8411), 5);
      this.kickDuringMute = config.getBooleanOr(decrypt(12309, 30737), true);
      this.showPunisher = config.getBooleanOr(decrypt(12402, -5788), true);
      this.showIp = config.getBooleanOr(decrypt(12352, -26136), true);
      this.mirrorMode = config.getBooleanOr(decrypt(12408, 12864), false);
      this.silentMode = config.getBooleanOr(decrypt(12378, -31118), true);
      this.logToFile = config.getBooleanOr(decrypt(12347, -15287), false);
      this.allowSelfBan = config.getBooleanOr(decrypt(12381, -13678), true);
      this.ignoreBots = config.getBooleanOr(decrypt(12341, -12696), true);
      // Names are lowercased into a new list and then copied into an array; entries that differ
      // only in case are both kept, unlike in disabledTypes.
      String[] exemptNames = Companion.getStringList(config, decrypt(12356, -25153), new String[0]);
      List<String> exemptList = new ArrayList<>(exemptNames.length);
      for (String exemptName : exemptNames) {
         exemptList.add(exemptName.toLowerCase());
      }

      this.exemptPlayers = exemptList.toArray(new String[0]);
      this.pageSize = config.getIntOr(decrypt(12376, 3068), 32);
      this.purgeEnabled = config.getBooleanOr(decrypt(12389, -19379), true);
      // This is the last setting read, so every final field is assigned by the time the
      // constructor returns.
      this.hideFromList = config.getBooleanOr(decrypt(12386, 26434), false);
   }

   static {
      // unpacks the two encoded string tables read by decrypt
      String[] strings = new String[143];
      // Every slot starts non-null, so decrypt can call toCharArray on any index in range even if
      // unpacking leaves that slot unfilled.
      java.util.Arrays.fill(strings, "");
      int count = 0;
      String data = "";
      // The loop body runs only while the current data string has content.
      int length = data.length();
      // Length of the first chunk; the char '\t' has the value 9. Each later chunk's length is
      // read from the character that follows the previous chunk.
      char chunkLength = '\t';
      int index = -1;
      // This key is combined with the position mask for every character of the first table; the
      // second table uses 8.
      int key = 55;
      boolean secondTable = false;

      while (length > 0) {
         ++index;
         // index is incremented first, past the length character, so the substring starts on the
         // first character of the chunk.
         char[] chars = data.substring(index, index + chunkLength).toCharArray();
         int j = 0;

         do {
            int mask;
            // The mask cycles through seven fixed values by position within the chunk, and each
            // character is XORed with key ^ mask. For example, with key 55 and mask 104 the
            // character is XORed with 55 ^ 104 = 95.
            switch (j % 7) {
               case 0: mask = 104; break;
               case 1: mask = 48; break;
               case 2: mask = 68; break;
               case 3: mask = 76; break;
               case 4: mask = 31; break;
               case 5: mask = 77; break;
               default: mask = 81; break;
            }

            chars[j] = (char)(chars[j] ^ (key ^ mask));
            ++j;
         } while (j < chars.length);

         // Decoded chunks fill strings from slot 0 upward across both tables, so the second
         // table's entries follow the first table's.
         strings[count++] = new String(chars).intern();
         // Moves to the character after the chunk; if it lies inside the data, it becomes the next
         // chunk's length.
         index += chunkLength;
         if (index < length) {
            chunkLength = data.charAt(index);
            continue;
         }

         // Reaching the end of the second table ends unpacking; reaching the end of the first
         // table switches to the second.
         if (secondTable) {
            break;
         }

         data = "";
         length = data.length();
         // The second table starts with a chunk length of 31 and its own key.
         chunkLength = '\u001f';
         index = -1;
         key = 8;
         secondTable = true;
      }

      // decryptedStrings starts all null, with one slot per encoded entry; Companion is created
      // only after both tables are in place.
      encryptedStrings = strings;
      decryptedStrings = new String[143];
      Companion = new PluginConfigCompanion(null);
   }

   /**
    * Maps an id to a table slot with (id ^ 0x3042) & 0xffff, decodes that slot once and caches the
    * interned string, so later calls with the same id return the same instance. The key's two
    * bytes each seed a running XOR state, one for even positions and one for odd. For example, id
    * 12371 is 0x3053, and 0x3053 ^ 0x3042 is 0x11, which is slot 17. An id whose slot falls
    * outside 0 to 142 throws ArrayIndexOutOfBoundsException.
    */
   private static final String decrypt(int id, int key) {
      int index = (id ^ 0x3042) & 0xffff;
      // A null slot means the index has not been decoded yet; nothing in this class clears a slot
      // once it is filled.
      if (decryptedStrings[index] == null) {
         char[] chars = encryptedStrings[index].toCharArray();
         int base;
         // The low byte of the first encoded character picks a base from a fixed 256-entry table;
         // an empty entry uses case 0.
         switch (chars.length == 0 ? 0 : chars[0] & 0xff) {
            case 0: base = 86; break;
            case 1: base = 125; break;
            case 2: base = 254; break;
            case 3: base = 220; break;
            case 4: base = 196; break;
            case 5: base = 225; break;
            case 6: base = 105; break;
            case 7: base = 80; break;
            case 8: base = 203; break;
            case 9: base = 130; break;
            case 10: base = 9; break;
            case 11: base = 201; break;
            case 12: base = 0; break;
            case 13: base = 223; break;
            case 14: base = 147; break;
            case 15: base = 250; break;
            case 16: base = 195; break;
            case 17: base = 158; break;
            case 18: base = 131; break;
            case 19: base = 103; break;
            case 20: base = 171; break;
            case 21: base = 189; break;
            case 22: base = 65; break;
            case 23: base = 180; break;
            case 24: base = 229; break;
            case 25: base = 232; break;
            case 26: base = 109; break;
            case 27: base = 235; break;
            case 28: base = 162; break;
            case 29: base = 231; break;
            case 30: base = 28; break;
            case 31: base = 53; break;
            case 32: base = 137; break;
            case 33: base = 73; break;
            case 34: base = 153; break;
            case 35: base = 155; break;
            case 36: base = 58; break;
            case 37: base = 50; break;
            case 38: base = 202; break;
            case 39: base = 182; break;
            case 40: base = 146; break;
            case 41: base = 112; break;
            case 42: base = 179; break;
            case 43: base = 154; break;
            case 44: base = 161; break;
            case 45: base = 148; break;
            case 46: base = 138; break;
            case 47: base = 255; break;
            case 48: base = 243; break;
            case 49: base = 253; break;
            case 50: base = 192; break;
            case 51: base = 186; break;
            case 52: base = 7; break;
            case 53: base = 205; break;
            case 54: base = 165; break;
            case 55: base = 157; break;
            case 56: base = 170; break;
            case 57: base = 1; break;
            case 58: base = 159; break;
            case 59: base = 46; break;
            case 60: base = 227; break;
            case 61: base = 75; break;
            case 62: base = 77; break;
            case 63: base = 10; break;
            case 64: base = 74; break;
            case 65: base = 110; break;
            case 66: base = 244; break;
            case 67: base = 251; break;
            case 68: base = 166; break;
            case 69: base = 114; break;
            case 70: base = 188; break;
            case 71: base = 68; break;
            case 72: base = 236; break;
            case 73: base = 40; break;
            case 74: base = 4; break;
            case 75: base = 160; break;
            case 76: base = 84; break;
            case 77: base = 97; break;
            case 78: base = 226; break;
            case 79: base = 37; break;
            case 80: base = 19; break;
            case 81: base = 56; break;
            case 82: base = 67; break;
            case 83: base = 124; break;
            case 84: base = 121; break;
            case 85: base = 150; break;
            case 86: base = 187; break;
            case 87: base = 245; break;
            case 88: base = 163; break;
            case 89: base = 102; break;
            case 90: base = 44; break;
            case 91: base = 24; break;
            case 92: base = 144; break;
            case 93: base = 193; break;
            case 94: base = 207; break;
            case 95: base = 122; break;
            case 96: base = 242; break;
            case 97: base = 209; break;
            case 98: base = 101; break;
            case 99: base = 246; break;
            case 100: base = 11; break;
            case 101: base = 93; break;
            case 102: base = 12; break;
            case 103: base = 69; break;
            case 104: base = 3; break;
            case 105: base = 119; break;
            case 106: base = 135; break;
            case 107: base = 59; break;
            case 108: base = 52; break;
            case 109: base = 79; break;
            case 110: base = 63; break;
            case 111: base = 200; break;
            case 112: base = 116; break;
            case 113: base = 222; break;
            case 114: base = 181; break;
            case 115: base = 71; break;
            case 116: base = 54; break;
            case 117: base = 61; break;
            case 118: base = 212; break;
            case 119: base = 27; break;
            case 120: base = 26; break;
            case 121: base = 35; break;
            case 122: base = 126; break;
            case 123: base = 118; break;
            case 124: base = 149; break;
            case 125: base = 172; break;
            case 126: base = 30; break;
            case 127: base = 230; break;
            case 128: base = 217; break;
            case 129: base = 115; break;
            case 130: base = 82; break;
            case 131: base = 239; break;
            case 132: base = 42; break;
            case 133: base = 39; break;
            case 134: base = 95; break;
            case 135: base = 185; break;
            case 136: base = 48; break;
            case 137: base = 127; break;
            case 138: base = 248; break;
            case 139: base = 233; break;
            case 140: base = 204; break;
            case 141: base = 66; break;
            case 142: base = 252; break;
            case 143: base = 178; break;
            case 144: base = 140; break;
            case 145: base = 134; break;
            case 146: base = 16; break;
            case 147: base = 104; break;
            case 148: base = 139; break;
            case 149: base = 190; break;
            case 150: base = 219; break;
            case 151: base = 17; break;
            case 152: base = 51; break;
            case 153: base = 41; break;
            case 154: base = 85; break;
            case 155: base = 141; break;
            case 156: base = 22; break;
            case 157: base = 132; break;
            case 158: base = 14; break;
            case 159: base = 177; break;
            case 160: base = 216; break;
            case 161: base = 198; break;
            case 162: base = 106; break;
            case 163: base = 156; break;
            case 164: base = 89; break;
            case 165: base = 197; break;
            case 166: base = 215; break;
            case 167: base = 64; break;
            case 168: base = 136; break;
            case 169: base = 78; break;
            case 170: base = 62; break;
            case 171: base = 99; break;
            case 172: base = 234; break;
            case 173: base = 133; break;
            case 174: base = 32; break;
            case 175: base = 174; break;
            case 176: base = 90; break;
            case 177: base = 237; break;
            case 178: base = 249; break;
            case 179: base = 211; break;
            case 180: base = 107; break;
            case 181: base = 33; break;
            case 182: base = 5; break;
            case 183: base = 88; break;
            case 184: base = 94; break;
            case 185: base = 240; break;
            case 186: base = 25; break;
            case 187: base = 120; break;
            case 188: base = 117; break;
            case 189: base = 224; break;
            case 190: base = 92; break;
            case 191: base = 191; break;
            case 192: base = 57; break;
            case 193: base = 228; break;
            case 194: base = 194; break;
            case 195: base = 43; break;
            case 196: base = 60; break;
            case 197: base = 210; break;
            case 198: base = 8; break;
            case 199: base = 208; break;
            case 200: base = 173; break;
            case 201: base = 83; break;
            case 202: base = 218; break;
            case 203: base = 175; break;
            case 204: base = 100; break;
            case 205: base = 247; break;
            case 206: base = 169; break;
            case 207: base = 29; break;
            case 208: base = 213; break;
            case 209: base = 20; break;
            case 210: base = 45; break;
            case 211: base = 70; break;
            case 212: base = 15; break;
            case 213: base = 81; break;
            case 214: base = 18; break;
            case 215: base = 91; break;
            case 216: base = 145; break;
            case 217: base = 129; break;
            case 218: base = 72; break;
            case 219: base = 111; break;
            case 220: base = 164; break;
            case 221: base = 98; break;
            case 222: base = 76; break;
            case 223: base = 55; break;
            case 224: base = 142; break;
            case 225: base = 183; break;
            case 226: base = 2; break;
            case 227: base = 34; break;
            case 228: base = 176; break;
            case 229: base = 108; break;
            case 230: base = 96; break;
            case 231: base = 206; break;
            case 232: base = 23; break;
            case 233: base = 184; break;
            case 234: base = 38; break;
            case 235: base = 221; break;
            case 236: base = 49; break;
            case 237: base = 123; break;
            case 238: base = 167; break;
            case 239: base = 238; break;
            case 240: base = 21; break;
            case 241: base = 128; break;
            case 242: base = 113; break;
            case 243: base = 47; break;
            case 244: base = 31; break;
            case 245: base = 214; break;
            case 246: base = 241; break;
            case 247: base = 168; break;
            case 248: base = 36; break;
            case 249: base = 6; break;
            case 250: base = 13; break;
            case 251: base = 151; break;
            case 252: base = 87; break;
            case 253: base = 152; break;
            case 254: base = 199; break;
            default: base = 143; break;
         }

         // The low key byte minus the base, wrapped into 0 to 255. For example, key 2664 is
         // 0x0A68, so its low byte is 104 and its high byte is 10; with a base of 200, the low
         // seed is 104 - 200 + 256 = 160.
         int low = (key & 0xff) - base;
         if (low < 0) {
            low += 256;
         }

         // The high key byte, taken after masking to 16 bits so that negative keys work: -10066 &
         // 0xffff is 0xD8AE, which gives a high byte of 216 and a low byte of 174.
         int high = ((key & 0xffff) >>> 8) - base;
         if (high < 0) {
            high += 256;
         }

         // Even positions use the low state and odd positions use the high state. After each
         // character, its state is rotated right by 3 within 8 bits and XORed with the decoded
         // character, so each output depends on every earlier character of the same parity.
         for (int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ low);
               low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char)(chars[i] ^ high);
               high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
            }
         }

         // Interned, so equal decoded strings share one instance, like the entries of the unpacked
         // table.
         decryptedStrings[index] = new String(chars).intern();
      }

      // Returned from the cache, so repeat calls for the same slot skip the decoding above.
      return decryptedStrings[index];
   }
}
