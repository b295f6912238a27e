package welsara;

/** A server as sync events name it: its id and its name. */
final class ServerIdentity {
    private final String id;
    private final String value;

    ServerIdentity(String id, String value) {
        this.id = id;
        this.value = value;
    }

    String getId() {
        return this.id;
    }

    String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value + " (" + this.id + ")";
    }
}
