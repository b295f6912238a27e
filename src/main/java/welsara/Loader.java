package welsara;

/** ft's companion object. */
final class Loader {
    Loader(Holder marker) {
    }

    /** The host that ft holds (SharedState.guard's get/current, PlayerCommandLifecycle's getService). */
    ModuleHost getInjector() {
        return ft.getInstance();
    }
}
