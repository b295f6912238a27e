package welsara;

import java.util.UUID;

/** A profile of the online profile service: a player's UUID, or the empty result. */
final class ProfileResult {
    static final ProfileResult EMPTY = new ProfileResult(null);
    private final UUID uuid;

    ProfileResult(UUID uuid) {
        this.uuid = uuid;
    }

    boolean isEmpty() {
        return this.uuid == null;
    }

    UUID getUuid() {
        return this.uuid;
    }
}
