package welsara;

/** Replies that end the running command. */
final class Response {
    private Response() {
    }

    static void send(String reply) {
        Logger2.respond(reply);
    }

    static void sendValue(Object reply) {
        Logger2.respond(reply);
    }
}
