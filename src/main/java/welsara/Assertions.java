package welsara;

/** Null and equality checks of the compiled code. */
final class Assertions {
    private Assertions() {
    }

    static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** A value asserted not to be null was null. */
    static void throwNpe() {
        throw new NullPointerException();
    }

    /** A property set later was read before it was set. */
    static void throwUninitialized(String property) {
        throw new IllegalStateException("lateinit property " + property + " has not been initialized");
    }
}
