package welsara;

import java.util.UUID;

/** A profile of the online profile service: a player's UUID and name, or the empty result. */
final class HashResult {
    static final HashResult EMPTY = new HashResult(null, null);
    private final UUID uuid;
    private final String name;

    HashResult(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    boolean isEmpty() {
        return this.uuid == null;
    }

    UUID getUuid() {
        return this.uuid;
    }

    String getName() {
        return this.name;
    }
}
