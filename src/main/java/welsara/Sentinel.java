package welsara;

/** Regex's companion object. */
final class Sentinel {
    Sentinel(Holder marker) {
    }
}
