package welsara;

/** A player as the history knows them: last name, UUID and IP. */
final class Record2 {
    private final String name;
    private final String id;
    private final String altId;

    Record2(String name, String id, String altId) {
        this.name = name;
        this.id = id;
        this.altId = altId;
    }

    String getName() {
        return this.name;
    }

    /** The player's UUID. */
    String getId() {
        return this.id;
    }

    /** The player's last IP. */
    String getAltId() {
        return this.altId;
    }
}
