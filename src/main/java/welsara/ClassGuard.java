/*
 * Declares an empty package-private final class whose static initializer does nothing.
 */
package welsara;

@SuppressWarnings({"unused", "deprecation"})
final class ClassGuard {

    static {
    }
}
