package welsara;

/** SyncPoller's companion object. */
final class SyncPollerCompanion {
    SyncPollerCompanion(Holder marker) {
    }
}
