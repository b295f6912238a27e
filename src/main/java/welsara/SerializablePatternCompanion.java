package welsara;

/** SerializablePattern's companion object. */
final class SerializablePatternCompanion {
    SerializablePatternCompanion(Holder marker) {
    }
}
