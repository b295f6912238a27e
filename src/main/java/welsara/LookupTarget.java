package welsara;

/** What a look-up key names: 0 a player's name, 1 an IP or a UUID (PunishmentChecker keeps only rows of the name for 0). */
final class LookupTarget {
    private final int mode;

    private LookupTarget(int mode) {
        this.mode = mode;
    }

    static LookupTarget parseTarget(String key) {
        return new LookupTarget(NameChecks.isIpAddress(key) || TextUtils.isUuid(key) ? 1 : 0);
    }

    int getMode() {
        return this.mode;
    }
}
