/*
 * Holds one punishment row as final fields. Other classes such as Placeholders read these fields
 * directly, and the Entry getters expose them too.
 */
package welsara;

import welsara.api.Entry;

/** A punishment row of one of the punishment tables. */
final class Punishment implements Entry {
    final long id;
    /**
     * getType returns the constant's declared name, while Placeholders.withEntry lowercases it for
     * {type}.
     */
    final EntryType type;
    /** The punished player's UUID, or null for an IP punishment. */
    final String uuid;
    /** The punished IP. */
    final String ip;
    final String reason;
    /**
     * The only field here with no Entry getter.
     */
    final String operatorUuid;
    final String operatorName;
    final long time;
    /**
     * Placeholders.withEntry shows zero or less as forever and otherwise passes the value to new
     * Date, so it is read as epoch milliseconds.
     */
    final long until;
    final String scope;
    final boolean active;

    Punishment(long id, EntryType type, String uuid, String ip, String reason, String operatorUuid,
            String operatorName, long time, long until, String scope, boolean active) {
        this.id = id;
        this.type = type;
        this.uuid = uuid;
        this.ip = ip;
        this.reason = reason;
        this.operatorUuid = operatorUuid;
        this.operatorName = operatorName;
        this.time = time;
        this.until = until;
        this.scope = scope;
        this.active = active;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getType() {
        return this.type.name();
    }

    @Override
    public String getUuid() {
        return this.uuid;
    }

    @Override
    public String getIp() {
        return this.ip;
    }

    @Override
    public String getReason() {
        return this.reason;
    }

    @Override
    public String getOperatorName() {
        return this.operatorName;
    }

    @Override
    public long getTime() {
        return this.time;
    }

    @Override
    public long getUntil() {
        return this.until;
    }

    @Override
    public String getScope() {
        return this.scope;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }
}
