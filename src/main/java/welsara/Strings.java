package welsara;

/** Tests on the keys that commands are given. */
final class Strings {
    private Strings() {
    }

    /** Whether the key has the form of a punishment's id: digits only. */
    static boolean isIdentifier(String key) {
        return key.matches("[0-9]{1,18}");
    }
}
