package welsara;

import java.util.UUID;

/** A profile of the online profile service: a player's UUID, or the empty result. */
final class HashResult {
    static final HashResult EMPTY = new HashResult(null);
    private final UUID uuid;

    HashResult(UUID uuid) {
        this.uuid = uuid;
    }

    boolean isEmpty() {
        return this.uuid == null;
    }

    UUID getUuid() {
        return this.uuid;
    }
}
