package welsara;

/** ft's companion object. */
final class Loader {
    /** Opaque flag read by KeyLookup: not null on the normal path. */
    private static CacheEntry[] entries = new CacheEntry[0];

    Loader(Holder marker) {
    }

    static CacheEntry[] getEntries() {
        return entries;
    }

    /** The host that ft holds (SharedState.guard's get/current, PlayerCommandLifecycle's getService). */
    ModuleHost getInjector() {
        return ft.getInstance();
    }
}
