package welsara;

/** Marks the constructor of a companion object. */
final class Holder {
    private Holder() {
    }
}
