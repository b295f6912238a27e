package welsara;

/** TaskRunner's companion object. */
final class StaticHolder {
    StaticHolder(Holder marker) {
    }
}
