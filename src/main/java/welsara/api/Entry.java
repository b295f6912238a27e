package welsara.api;

/** A punishment: a ban, mute, warning or kick of a player (by UUID) or an IP. */
public interface Entry {
    long getId();

    /** BAN, MUTE, WARNING or KICK. */
    String getType();

    String getUuid();

    String getIp();

    String getReason();

    String getOperatorName();

    long getTime();

    /** When it ends, in epoch milliseconds, or -1 if it is permanent. */
    long getUntil();

    String getScope();

    boolean isActive();
}
