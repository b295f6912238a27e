package welsara;

/** A failure of a guard of the compiled code. */
final class GuardException extends RuntimeException {
}
