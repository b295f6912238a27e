package welsara;

/** Whether the proxy's LoginEvent takes its cancel reason as components, as the API built against does (BungeeHelper). */
final class PluginContext {
    private static boolean ready = true;

    private PluginContext() {
    }

    static boolean isReady() {
        return ready;
    }
}
