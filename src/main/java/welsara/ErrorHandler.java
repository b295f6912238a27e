package welsara;

/** The hooks called in catch blocks; they do nothing. */
final class ErrorHandler {
    private ErrorHandler() {
    }

    static void report() {
    }

    static void reportError() {
    }

    static void onError() {
    }
}
