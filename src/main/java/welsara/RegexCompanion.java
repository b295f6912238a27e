package welsara;

/** Regex's companion object. */
final class RegexCompanion {
    RegexCompanion(Holder marker) {
    }
}
