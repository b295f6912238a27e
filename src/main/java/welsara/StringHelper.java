package welsara;

/** How a lambda shows itself. */
final class StringHelper {
    private StringHelper() {
    }

    static String describe(BaseOption lambda) {
        return lambda.getClass().getName();
    }
}
