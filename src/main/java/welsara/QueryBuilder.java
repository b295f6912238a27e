package welsara;

final class QueryBuilder {
    private QueryBuilder() {
    }

    /** Whether a server name may not be used: longer than 64 characters, or other than letters, digits, '_' and '-'. */
    static boolean isInvalid(String name) {
        return name == null || name.length() > 64 || !name.matches("[A-Za-z0-9_-]*");
    }
}
