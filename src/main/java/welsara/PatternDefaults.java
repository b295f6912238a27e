package welsara;

/** SerializablePattern's companion object. */
final class PatternDefaults {
    PatternDefaults(Holder marker) {
    }
}
