package welsara;

/** A server as sync events name it: its id and its name. */
final class ServerIdentity {
    private final String id;
    private final String name;

    ServerIdentity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    String getId() {
        return this.id;
    }

    String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name + " (" + this.id + ")";
    }
}
