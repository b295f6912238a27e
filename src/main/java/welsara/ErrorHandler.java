package welsara;

/** The hooks that the compiled code calls in its catch blocks (ErrorHook, ExceptionHook, CatchHook and FailureHook point here); they do nothing. */
final class ErrorHandler {
    private ErrorHandler() {
    }

    static void report() {
    }

    static void reportError() {
    }

    static void onError() {
    }

    static void onCatch() {
    }

    static void onException() {
    }

    static void reportFailure() {
    }

    static void signal() {
    }

    static void trigger() {
    }

    static void onCaught() {
    }

    static void handleFailure() {
    }

    static void onFailure() {
    }
}
