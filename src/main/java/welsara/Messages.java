/*
 * Enumeration of every text the plugin sends. Each constant is itself a CharSequence over its
 * text, so it can be passed wherever text is taken. replace fills one placeholder and returns a
 * new String, leaving the constant unchanged.
 */
package welsara;

/** The texts the plugin sends; {placeholders} are filled by the callers. */
enum Messages implements CharSequence {
    ALT_SEPARATOR(", "),
    ARGUMENTS_USAGE("This needs three arguments."),
    BANNED_PREFIX("banned: "),
    MUTED_PREFIX("muted: "),
    NORMAL_PREFIX(""),
    ONLINE_PREFIX("online: "),
    CONNECTION_LOCKED("The database connection is read-only."),
    ContextMarker("Chat is locked."),
    DONE("Done."),
    INVALID_COUNT("Skipped {count} invalid names."),
    PROCESSED_COUNT("Added {count} names to the history."),
    PROCESSING_TYPE("Processing {type}..."),
    PLAYER_NOT_FOUND("Player not found."),
    QUERY_EXECUTED("Query executed."),
    QUERY_FAILED("Query failed."),
    RELOAD_FAILED("Reload failed."),
    RELOAD_FAILED_DETAIL("The settings file could not be read; see the console."),
    UNAVAILABLE("The database is unavailable."),
    USAGE("Missing arguments."),
    NO_PERMISSION("You don't have permission to do that."),
    COMMAND_FAILED("The command failed; see the console."),
    added("Added."),
    removed("Removed."),
    banInfo("{player} is banned by {operator} for: {reason} (#{id}, until {until})."),
    notBanned("{player} is not banned."),
    muteInfo("{player} is muted by {operator} for: {reason} (#{id}, until {until})."),
    notMuted("{player} is not muted."),
    connectionClosed("The database connection is closed."),
    testSucceeded("The database connection works."),
    testFailed("The database connection test failed: {error}"),
    failureDetail("see the console for details"),
    expiryUpdated("The expiry of {player}'s ban was changed."),
    invalidDuration("Invalid duration."),
    historyHeader("History of {player}:"),
    historyByKeyHeader("History of {player} by UUID:"),
    missingProvider("{player}: UUID {uuid}, IP {ip}."),
    template("{player} has just joined another server."),
    historyEntry("#{id} {type}: {reason} by {operator}, until {until}"),

    SERVERS_ANSWERED("Servers seen: {count}"),
    timeReport("Time zone: {zone}, time: {time}, database time: {database}"),
    purged("Lifted {count} punishments whose time had run out."),
    historyDiffers("The history keeps the UUID {uuid} for this name."),
    syncOff("Servers don't sync over this database (storage: {storage}).");

    /**
     * Set only in the constructor and changed by no method, so each constant's text stays fixed
     * for the whole run.
     */
    private final String text;

    Messages(String text) {
        this.text = text;
    }

    /** The text with each token replaced by the value; an empty token leaves the text as it is. */
    String replace(CharSequence token, Object value) {
        // Example: banInfo.replace("{player}", "Steve") gives the ban text with the player filled
        // and the other placeholders left in place; String.valueOf turns a null value into "null"
        // rather than failing, and the guard avoids String.replace with an empty target, which
        // would insert the value between every character.
        return token.length() == 0 ? this.text : this.text.replace(token, String.valueOf(value));
    }

    /**
     * length, charAt and subSequence all read the message text, so the constant behaves as its
     * text, not as its enum name.
     */
    @Override
    public int length() {
        return this.text.length();
    }

    @Override
    public char charAt(int index) {
        return this.text.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return this.text.subSequence(start, end);
    }

    @Override
    public String toString() {
        return this.text;
    }
}
