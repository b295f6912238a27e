package welsara;

/** A row of the player history, or a player as the history knows them: a name, UUID and IP seen together. */
final class HistoryRecord {
    private final String name;
    private final String uuid;
    private final String ip;

    HistoryRecord(String name, String uuid, String ip) {
        this.name = name;
        this.uuid = uuid;
        this.ip = ip;
    }

    String getName() {
        return this.name;
    }

    String getUuid() {
        return this.uuid;
    }

    String getIp() {
        return this.ip;
    }
}
