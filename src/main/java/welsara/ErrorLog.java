package welsara;

import java.util.logging.Level;

/** Logs the failure of a listener of the public API. */
final class ErrorLog {
    static final ErrorLog INSTANCE = new ErrorLog();

    private ErrorLog() {
    }

    void report(ModuleHost host, Throwable error) {
        host.getLogger().log(Level.WARNING, "A listener of the API failed", error);
    }
}
