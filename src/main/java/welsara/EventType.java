package welsara;

/** The kinds of sync event that servers write to the database for each other. */
enum EventType {
    NAME,
    REGISTER,
    PING;

    static final EventTypeLookup Companion = new EventTypeLookup(null);

    static EventType[] all() {
        return values();
    }
}
