package welsara;

/** HostHolder's companion object. */
final class HostHolderCompanion {
    HostHolderCompanion(Holder marker) {
    }

    /** The host that HostHolder holds (SharedState.guard's get/current, PlayerCommandLifecycle's getService). */
    ModuleHost getHost() {
        return HostHolder.getInstance();
    }
}
