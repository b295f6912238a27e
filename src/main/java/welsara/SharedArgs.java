package welsara;

final class SharedArgs {
    /** Opaque flag read by LoginListener: non-null on the normal path. */
    private static String[] args = new String[0];

    private SharedArgs() {
    }

    static String[] getArgs() {
        return args;
    }
}
